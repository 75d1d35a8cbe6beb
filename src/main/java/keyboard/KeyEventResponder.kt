/*
 * Declares a callback told whether a key event was handled.
 */
package keyboard

interface KeyEventResponder {
    fun onKeyEventHandled(handled: Boolean)
}
