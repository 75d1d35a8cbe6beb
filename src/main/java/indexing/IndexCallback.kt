/*
 * A single-method callback that receives an int index, usable as a lambda.
 */
package indexing

fun interface IndexCallback {
    fun onIndex(index: Int)
}
