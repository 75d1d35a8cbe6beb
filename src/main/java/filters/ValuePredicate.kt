/*
 * A single-method predicate over a nullable value, usable as a lambda.
 */
package filters

fun interface ValuePredicate {
    fun test(value: Any?): Boolean
}
