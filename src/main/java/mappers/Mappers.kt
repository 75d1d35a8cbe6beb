/*
 * Turns payment and setup intents into small result maps. Both public mappers share mapFromIntent,
 * which keeps the id, client secret and status name, and createResult wraps a map under one key.
 */
package mappers

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent

/** Maps intents to the result maps handed to a caller's promise. */
object Mappers {

    /** `{key: value}`. */
    fun createResult(
        key: String, value: Map<String, Any?>?, extra: Map<String, Any?>?
    ): Map<String, Any?> = linkedMapOf(key to value)

    fun mapFromPaymentIntent(intent: PaymentIntent): Map<String, Any?> = mapFromIntent(intent)

    fun mapFromSetupIntent(intent: SetupIntent): Map<String, Any?> = mapFromIntent(intent)

    /**
     * Typed on the shared StripeIntent parent so that one map shape serves both kinds. A null
     * status yields a null "status".
     */
    private fun mapFromIntent(intent: StripeIntent): Map<String, Any?> = mapOf(
        "id" to intent.id, "clientSecret" to intent.clientSecret, "status" to intent.status?.name
    )
}
