// Stand-in for the payment SDK's throw helpers, under the name the project's code uses.
package com.stripe.android.payments

object a_2 {
    fun h(message: String, cause: Throwable?): Nothing = throw RuntimeException(message, cause)

    /** No branch took the value. */
    fun k(): Nothing = throw NoWhenBranchMatchedException()
}
