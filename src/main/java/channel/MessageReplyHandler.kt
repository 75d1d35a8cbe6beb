package channel

/** Gets the reply to a key event message: a JSON object, or null. */
interface MessageReplyHandler {
    fun onKeyEventAck(message: Any?)
}
