// Stand-in for the payment sheet's Bacs mandate confirmation screen.
package com.stripe.android.paymentsheet.paymentdatacollection.bacs

import activity.BackPressedCallback

class BacsMandateConfirmationActivity {
    var finished = false

    companion object {
        fun onBackPressed(activity: BacsMandateConfirmationActivity, callback: BackPressedCallback) {
            activity.finished = true
        }
    }
}
