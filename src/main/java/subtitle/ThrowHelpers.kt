package subtitle

object ThrowHelpers {
    /** Throws with the parts joined as the message. */
    fun failWith(prefix: String, subject: String, suffix: String, cause: Throwable): Nothing =
        throw RuntimeException(prefix + subject + suffix, cause)
}
