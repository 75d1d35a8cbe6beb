/*
 * Two distinct single-method release interfaces, each usable as a lambda.
 */
package effects

fun interface ReleasableState {
    fun release()
}

fun interface ReleasableHandle {
    fun release()
}
