// Stand-in for the payment SDK's view bindings: the child views of its card widgets.
package com.stripe.android.databinding

import android.widget.EditText
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardNumberEditText

class StripeCardInputWidgetBinding(
    val cardNumberEditText: CardNumberEditText,
    val cvcEditText: EditText,
    val expiryDateEditText: EditText,
)

class StripeCardFormViewBinding(val cardMultilineWidget: CardMultilineWidget)
