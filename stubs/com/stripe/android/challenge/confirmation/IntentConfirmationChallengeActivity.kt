// Stand-in for the payment SDK's intent confirmation challenge screen and its web view errors.
package com.stripe.android.challenge.confirmation

class WebViewError(val message: String?)

interface WebViewErrorHandler {
    fun invoke(webViewError: WebViewError)
}

class IntentConfirmationChallengeActivity {
    /** The web view error the challenge failed with. */
    var error: WebViewError? = null

    companion object {
        fun onWebViewError(activity: IntentConfirmationChallengeActivity, error: WebViewError) {
            activity.error = error
        }
    }
}
