/*
 * Card entry views and payment result callbacks. CardFieldView and CardFormView each wrap a card
 * widget and register an adapter as its validity callback. The field view pushes its collected
 * details as a CardChangedEvent through the messenger's event sink. PaymentLauncherHost holds the
 * client, account id, intent secrets and an optional promise. The two intent callbacks turn
 * success into a keyed intent map and failure into an error map, and post either one to that
 * promise.
 */
package cardform

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import app.bridge.TypeSwitchAdapter
import app.channel.ChannelHost
import app.media.PolymorphicHolder
import app.messenger.Messenger
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.databinding.StripeCardFormViewBinding
import com.stripe.android.model.Address
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.SetupIntent
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardValidCallback
import events.EventSink
import mappers.Errors
import mappers.Mappers

/** The card entered in view [id]: [map] is null while the card is incomplete. */
class CardChangedEvent(
    val id: Int,
    val map: Map<String, Any?>?,
    val complete: Boolean,
    val includeFullDetails: Boolean,
)

/** What a card view sends its events through. */
class PluginContext(val messenger: Messenger)

/** A one-line card field. */
class CardFieldView(context: Context, val pluginContext: PluginContext) : FrameLayout(context) {
    /**
     * Starts false while cardDetails starts empty, so a send before any input reports an empty,
     * incomplete card.
     */
    var cardComplete = false
    val cardDetails: MutableMap<String, Any?> = mutableMapOf()
    val cardInputWidget = CardInputWidget(context)
    val binding = cardInputWidget.binding
    var cardParams: PaymentMethodCreateParams.Card? = null
    var cardAddress: Address? = null

    init {
        addView(cardInputWidget)
        // The adapter is handed this view, so validity changes reach it.
        cardInputWidget.setCardValidCallback(TypeSwitchAdapter(14, this))
    }

    /**
     * Sends a copy of the details through the plugin's event channel; they never hold the full
     * number.
     */
    fun sendCardDetails() {
        (PolymorphicHolder(pluginContext.messenger).second as EventSink)
            .send(CardChangedEvent(id, cardDetails.toMap(), cardComplete, false))
    }

    companion object {
        /**
         * Order matters: a field in invalidFields is "Invalid" even when its text is empty. Only a
         * field outside that set with empty text is "Incomplete".
         */
        fun fieldState(
            invalidFields: Set<CardValidCallback.Fields>,
            field: CardValidCallback.Fields,
            editText: EditText,
        ): String =
            when {
                field in invalidFields -> "Invalid"
                editText.text.isEmpty() -> "Incomplete"
                else -> "Valid"
            }
    }
}

/** A multi-line card form. */
class CardFormView(context: Context, val pluginContext: PluginContext) : FrameLayout(context) {
    var includeFullDetails = false
    val cardForm = CardMultilineWidget(context)
    /**
     * The binding is built over the multiline widget rather than inflated.
     */
    val formBinding = StripeCardFormViewBinding(cardForm)
    var cardParams: PaymentMethodCreateParams.Card? = null
    var cardAddress: Address? = null

    init {
        addView(cardForm)
        cardForm.setCardValidCallback(TypeSwitchAdapter(15, this))
    }
}

/**
 * What a payment launcher's result needs: the secrets it was started with, the client and the
 * promise.
 */
class PaymentLauncherHost(
    val stripe: Stripe,
    val stripeAccountId: String?,
    channelHost: ChannelHost?,
) {
    /**
     * All four secrets start null.
     */
    var paymentIntentClientSecret: String? = null
    var nextActionPaymentIntentSecret: String? = null
    var setupIntentClientSecret: String? = null
    var nextActionSetupIntentSecret: String? = null
    /**
     * Null when no channel host was given; the callbacks then drop their results through the safe
     * call.
     */
    val promise = channelHost?.let { PolymorphicHolder(it) }
}

class PaymentIntentCallback(
    private val host: PaymentLauncherHost,
) : ApiResultCallback<PaymentIntent> {
    override fun onSuccess(result: PaymentIntent) {
        val map = Mappers.mapFromPaymentIntent(result)
        // Posts {"paymentIntent": {id, clientSecret, status}}, where status is the enum name or
        // null.
        host.promise?.postOnMainThread(Mappers.createResult("paymentIntent", map, null))
    }

    override fun onError(e: Exception) {
        // Any failure becomes {"error": {...}} with code "Failed", the message and the localized
        // message, and the other fields null.
        host.promise?.postOnMainThread(Errors.createError(e))
    }
}

class SetupIntentCallback(private val host: PaymentLauncherHost) : ApiResultCallback<SetupIntent> {
    override fun onSuccess(result: SetupIntent) {
        val map = Mappers.mapFromSetupIntent(result)
        // Posts {"setupIntent": {id, clientSecret, status}} in the same shape as the payment case.
        host.promise?.postOnMainThread(Mappers.createResult("setupIntent", map, null))
    }

    override fun onError(e: Exception) {
        host.promise?.postOnMainThread(Errors.createError(e))
    }
}
