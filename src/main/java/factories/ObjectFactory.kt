/*
 * Declares a factory whose newInstance may return any object or null.
 */
package factories

interface ObjectFactory {
    fun newInstance(): Any?
}
