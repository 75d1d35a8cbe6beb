package auth

import com.stripe.android.view.AuthActivityStarterHost

/** Makes the starter that opens authentication screens from a host. */
fun interface StarterProvider {
    fun create(host: AuthActivityStarterHost): Any
}
