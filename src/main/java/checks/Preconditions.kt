/*
 * Throws IllegalStateException with a message; the Nothing return type lets callers use it as an
 * expression.
 */
package checks

object Preconditions {
    fun checkFailed(message: String): Nothing = throw IllegalStateException(message)
}
