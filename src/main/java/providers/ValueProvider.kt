/*
 * Declares a source that yields one value, possibly null, on each call.
 */
package providers

interface ValueProvider {
    fun get(): Any?
}
