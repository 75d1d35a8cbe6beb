// Stand-in for the payment SDK's card widgets: they hold what was entered and the params built from
// it.
package com.stripe.android.view

import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import com.stripe.android.databinding.StripeCardInputWidgetBinding
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethodCreateParams

interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields { Number, Expiry, Cvc, Postal }
}

class CardWidgetViewModel(val factory: Factory) {
    class Factory {
        companion object {
            fun a(factory: Factory) = CardWidgetViewModel(factory)
        }
    }
}

class CardNumberEditText(context: Context) : EditText(context) {
    var cardBrand = CardBrand.Unknown
}

abstract class CardWidget(context: Context) : FrameLayout(context) {
    val cardNumberEditText = CardNumberEditText(context)
    val brand get() = cardNumberEditText.cardBrand
    var paymentMethodCreateParams: PaymentMethodCreateParams? = null
    val paymentMethodCard get() = paymentMethodCreateParams?.card
}

class CardInputWidget(context: Context) : CardWidget(context) {
    val binding = StripeCardInputWidgetBinding(cardNumberEditText, EditText(context), EditText(context))
}

class CardMultilineWidget(context: Context) : CardWidget(context)
