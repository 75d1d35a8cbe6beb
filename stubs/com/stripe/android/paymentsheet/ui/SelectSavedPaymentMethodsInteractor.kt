// Stand-in for the payment sheet's saved payment method selection interactor.
package com.stripe.android.paymentsheet.ui

interface SelectSavedPaymentMethodsInteractor {
    class State
}
