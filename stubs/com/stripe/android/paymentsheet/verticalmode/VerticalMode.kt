// Stand-in for the payment sheet's vertical mode interactors.
package com.stripe.android.paymentsheet.verticalmode

import com.stripe.android.paymentsheet.forms.FormFieldValues

interface ManageScreenInteractor {
    class State
}

class VerticalModeFormInteractor {
    var formFieldValues: FormFieldValues? = null
}

fun onFormFieldValuesChanged(interactor: VerticalModeFormInteractor, values: FormFieldValues) {
    interactor.formFieldValues = values
}
