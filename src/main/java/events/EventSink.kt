/*
 * Declares a sink that accepts any event object, null included.
 */
package events

interface EventSink {
    fun send(event: Any?)
}
