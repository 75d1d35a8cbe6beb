/*
 * Wraps listOf to make a read-only list of one element.
 */
package lists

object ListFactory {
    fun <T> singletonList(item: T): List<T> = listOf(item)
}
