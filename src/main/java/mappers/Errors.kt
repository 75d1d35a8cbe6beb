package mappers

/** Builds the error maps handed to a caller's promise. */
object Errors {

    /** `{"error": {code, message, localizedMessage, stripeErrorCode, declineCode, type}}`. */
    fun createError(
        code: String,
        message: String?,
        localizedMessage: String?,
        stripeErrorCode: String?,
        declineCode: String?,
        type: String?,
    ): Map<String, Any?> = mapOf(
        "error" to mapOf(
            "code" to code,
            "message" to message,
            "localizedMessage" to localizedMessage,
            "stripeErrorCode" to stripeErrorCode,
            "declineCode" to declineCode,
            "type" to type,
        )
    )

    /** The error map of a failure, with its message. */
    fun createError(error: Throwable?): Map<String, Any?> =
        createError("Failed", error?.message, error?.localizedMessage, null, null, null)

    fun fromThrowable(error: Throwable?): Map<String, Any?> = createError(error)
}

/** The same error maps, under the name the card and payment callbacks use. */
typealias ErrorMaps = Errors
