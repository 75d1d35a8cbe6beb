// Stand-in for the payment sheet's screens.
package com.stripe.android.paymentsheet.navigation

import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor

sealed interface PaymentSheetScreen {
    class CvcRecollection : PaymentSheetScreen {
        var cvcState: CvcCompletionState? = null

        companion object {
            fun onCvcCompletionChanged(screen: CvcRecollection, state: CvcCompletionState) {
                screen.cvcState = state
            }
        }
    }

    class ManageSavedPaymentMethods : PaymentSheetScreen {
        var state: ManageScreenInteractor.State? = null

        companion object {
            fun onStateChanged(screen: ManageSavedPaymentMethods, state: ManageScreenInteractor.State) {
                screen.state = state
            }
        }
    }

    class SelectSavedPaymentMethods : PaymentSheetScreen {
        var state: SelectSavedPaymentMethodsInteractor.State? = null

        companion object {
            fun onStateChanged(screen: SelectSavedPaymentMethods, state: SelectSavedPaymentMethodsInteractor.State) {
                screen.state = state
            }
        }
    }
}
