/*
 * Throws IllegalArgumentException with the given message, so raise never returns normally.
 */
package app.paymentsheet;

public final class Failures {

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
