// Stand-in for the payment SDK's authentication web view screen: it keeps what the project's code
// hands it.
package com.stripe.android.view

import activity.BackPressedCallback
import android.view.View
import viewcompat.InsetsSnapshot

class PaymentAuthWebViewActivity {
    var finished = false
    var insets: InsetsSnapshot? = null

    companion object {
        /** Back closes the screen. */
        fun onBackPressed(activity: PaymentAuthWebViewActivity, callback: BackPressedCallback) {
            activity.finished = true
        }

        /** The screen keeps the insets, and passes them on unchanged. */
        fun onApplyWindowInsets(activity: PaymentAuthWebViewActivity, view: View?, insets: InsetsSnapshot): InsetsSnapshot {
            activity.insets = insets
            return insets
        }

    }
}
