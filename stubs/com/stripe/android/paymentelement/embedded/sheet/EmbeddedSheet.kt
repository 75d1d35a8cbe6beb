// Stand-in for the payment SDK's embedded sheet: its screens and activity.
package com.stripe.android.paymentelement.embedded.sheet

import activity.BackPressedCallback
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import sheet.BottomSheetValue

class EmbeddedNavigator {
    sealed class Screen {
        class Form : Screen() {
            var sheetValue: BottomSheetValue? = null
        }

        class ManageAll : Screen() {
            var state: ManageScreenInteractor.State? = null

            companion object {
                fun onStateChanged(screen: ManageAll, state: ManageScreenInteractor.State) {
                    screen.state = state
                }
            }
        }
    }
}

class EmbeddedSheetActivity {
    var finished = false

    companion object {
        fun onBackPressed(activity: EmbeddedSheetActivity, callback: BackPressedCallback) {
            activity.finished = true
        }
    }
}
