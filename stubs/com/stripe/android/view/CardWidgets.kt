// Stand-in for the payment SDK's card widgets: they work out the brand from the number typed, build
// the params when their fields hold a complete card, and tell their callback of each change.
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import com.stripe.android.databinding.StripeCardInputWidgetBinding
import com.stripe.android.model.Address
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethodCreateParams
import java.time.YearMonth

interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields { Number, Expiry, Cvc, Postal }
}

class CardWidgetViewModel(val factory: Factory) {
    class Factory {
        companion object {
            fun create(factory: Factory) = CardWidgetViewModel(factory)
        }
    }
}

class CardNumberEditText(context: Context) : EditText(context) {
    /** The brand whose prefix the digits typed start with. */
    val cardBrand: CardBrand
        get() = PREFIXES.entries.firstOrNull { it.value.containsMatchIn(digits(text)) }?.key
            ?: CardBrand.Unknown

    private companion object {
        val PREFIXES = mapOf(
            CardBrand.AmericanExpress to "3[47]",
            CardBrand.Discover to "6011|64[4-9]|65",
            CardBrand.JCB to "35",
            CardBrand.DinersClub to "30[0-5]|3[689]",
            CardBrand.Visa to "4",
            CardBrand.MasterCard to "5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720",
            CardBrand.UnionPay to "62",
        ).mapValues { Regex("^(${it.value})") }
    }
}

private fun digits(text: CharSequence) = text.filter { it.isDigit() }.toString()

abstract class CardWidget(context: Context) : FrameLayout(context) {
    val cardNumberEditText = watched(CardNumberEditText(context))
    val expiryDateEditText = watched(EditText(context))
    val cvcEditText = watched(EditText(context))
    val brand get() = cardNumberEditText.cardBrand
    private var cardValidCallback: CardValidCallback? = null

    /** The card typed, or null while a field is empty or invalid. */
    val paymentMethodCreateParams: PaymentMethodCreateParams?
        get() {
            val (month, year) = expiry() ?: return null
            if (!numberValid() || !cvcValid()) return null
            val card = PaymentMethodCreateParams.Card(
                digits(cardNumberEditText.text), month, year, cvcEditText.text.toString()
            )
            return PaymentMethodCreateParams(card, billingDetails())
        }
    val paymentMethodCard get() = paymentMethodCreateParams?.card

    fun setCardValidCallback(callback: CardValidCallback?) {
        cardValidCallback = callback
    }

    protected open fun billingDetails(): PaymentMethodCreateParams.BillingDetails? = null

    protected fun <T : EditText> watched(field: T): T {
        addView(field)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) = onFieldChanged()
        })
        return field
    }

    // A field that holds something it should not is invalid; an empty one is only incomplete.
    private fun onFieldChanged() {
        val invalid = mapOf(
            CardValidCallback.Fields.Number to (cardNumberEditText to numberValid()),
            CardValidCallback.Fields.Expiry to (expiryDateEditText to (expiry() != null)),
            CardValidCallback.Fields.Cvc to (cvcEditText to cvcValid()),
        ).filterValues { (field, valid) -> field.text.isNotEmpty() && !valid }.keys
        cardValidCallback?.onInputChanged(paymentMethodCreateParams != null, invalid)
    }

    // 15 digits for American Express, 14 for Diners Club, 16 for the others.
    private fun numberValid() = digits(cardNumberEditText.text).length ==
        when (brand) {
            CardBrand.AmericanExpress -> 15
            CardBrand.DinersClub -> 14
            else -> 16
        }

    private fun cvcValid() = cvcEditText.text.all { it.isDigit() } &&
        cvcEditText.text.length == if (brand == CardBrand.AmericanExpress) 4 else 3

    /** The month and year of an expiry typed as MM/YY, or null when it is not one or has passed. */
    private fun expiry(): Pair<Int, Int>? {
        val text = digits(expiryDateEditText.text)
        val month = text.take(2).toIntOrNull() ?: return null
        val year = 2000 + (text.drop(2).toIntOrNull() ?: return null)
        val valid = text.length == 4 && month in 1..12
        return if (valid && YearMonth.of(year, month) >= YearMonth.now()) month to year else null
    }
}

class CardInputWidget(context: Context) : CardWidget(context) {
    val binding = StripeCardInputWidgetBinding(cardNumberEditText, cvcEditText, expiryDateEditText)
}

class CardMultilineWidget(context: Context) : CardWidget(context) {
    val postalCodeEditText = watched(EditText(context))

    // The postal code is optional: an empty one gives no billing details.
    override fun billingDetails() = postalCodeEditText.text.takeIf { it.isNotEmpty() }?.let {
        val address = Address.Builder().setPostalCode(it.toString()).build()
        PaymentMethodCreateParams.BillingDetails(address)
    }
}
