// Stand-in for the payment SDK's next-action module.
package com.stripe.android.payments.core.injection

import auth.StarterProvider
import com.stripe.android.view.AuthActivityStarterHost

object NextActionHandlerModule {
    fun createStarter(provider: StarterProvider, host: AuthActivityStarterHost) = provider.create(host)
}
