// Stand-in for the payment SDK's intent models: a payment or setup intent as the project's code
// reads it.
package com.stripe.android.model

/** An intent of the payment SDK. */
interface StripeIntent {
    val id: String?
    val clientSecret: String?
    val status: Status?

    enum class Status { Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded }
}

/** A payment intent. */
class PaymentIntent(
    override val id: String?,
    override val clientSecret: String?,
    override val status: StripeIntent.Status?,
) : StripeIntent

/** A setup intent. */
class SetupIntent(
    override val id: String?,
    override val clientSecret: String?,
    override val status: StripeIntent.Status?,
) : StripeIntent
