/*
 * A checked exception that carries only a message.
 */
package app.errors;

public final class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
