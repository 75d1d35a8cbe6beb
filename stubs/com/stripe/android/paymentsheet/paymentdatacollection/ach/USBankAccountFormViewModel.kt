// Stand-in for the payment sheet's US bank account form view model.
package com.stripe.android.paymentsheet.paymentdatacollection.ach

class USBankAccountFormViewModel {
    var list: List<*>? = null

    companion object {
        fun onListUpdated(model: USBankAccountFormViewModel, list: List<*>) {
            model.list = list
        }
    }
}
