// Stand-in for the payment SDK's API client: it retrieves the intents it holds.
package com.stripe.android

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent

interface ApiResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(e: Exception)
}

class Stripe(private val intents: List<StripeIntent>) {
    /**
     * stripeAccountId and expand are ignored here, and intents come from the held list, unlike the
     * SDK's client, which fetches from the API.
     */
    fun retrievePaymentIntent(clientSecret: String, stripeAccountId: String?, expand: List<String>, callback: ApiResultCallback<PaymentIntent>) =
        retrieve(clientSecret, callback)

    fun retrieveSetupIntent(clientSecret: String, stripeAccountId: String?, expand: List<String>, callback: ApiResultCallback<SetupIntent>) =
        retrieve(clientSecret, callback)

    private inline fun <reified T : StripeIntent> retrieve(clientSecret: String, callback: ApiResultCallback<T>) {
        val intent = intents.filterIsInstance<T>().firstOrNull { it.clientSecret == clientSecret }
        if (intent != null) callback.onSuccess(intent) else callback.onError(IllegalArgumentException("No such intent: $clientSecret"))
    }
}
