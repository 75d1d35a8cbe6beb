// Stand-in for the payment SDK's 3DS2 next-action handler.
package com.stripe.android.payments.core.authentication.threeds2

import com.stripe.android.view.AuthActivityStarterHost

class Stripe3DS2NextActionHandler {
    var host: AuthActivityStarterHost? = null

    companion object {
        /** The handler, starting its screens from [host] from now on. */
        fun createStarter(handler: Stripe3DS2NextActionHandler, host: AuthActivityStarterHost) =
            handler.also { it.host = host }
    }
}
