/*
 * Declares two task callbacks: one for a failure and one for a success value.
 */
package tasks

interface FailureListener {
    fun onError(e: Exception)
}

interface SuccessListener {
    fun onSuccess(value: Any?)
}
