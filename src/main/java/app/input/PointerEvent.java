/*
 * An immutable pointer event that carries only its long id.
 */
package app.input;

public final class PointerEvent {
    public final long id;

    public PointerEvent(long id) {
        this.id = id;
    }
}
