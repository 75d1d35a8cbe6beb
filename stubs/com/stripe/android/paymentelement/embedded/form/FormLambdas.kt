// Stand-in for the payment SDK's embedded form: its interactor factory and activity.
package com.stripe.android.paymentelement.embedded.form

import com.stripe.android.paymentelement.embedded.sheet.EmbeddedNavigator
import com.stripe.android.paymentsheet.model.PaymentSelection
import sheet.BottomSheetValue

class EmbeddedFormInteractorFactory {
    var selection: PaymentSelection? = null

    companion object {
        fun onSelectionChanged(factory: EmbeddedFormInteractorFactory, selection: PaymentSelection) {
            factory.selection = selection
        }
    }
}

object FormActivity {
    fun onSheetValueChange(form: EmbeddedNavigator.Screen.Form, value: BottomSheetValue) {
        form.sheetValue = value
    }
}
