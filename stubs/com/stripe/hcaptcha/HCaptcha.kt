// Stand-in for the captcha client the payment SDK uses.
package com.stripe.hcaptcha

class HCaptchaException : Exception()

class HCaptcha {
    var failure: HCaptchaException? = null

    companion object {
        fun onFailure(captcha: HCaptcha, error: HCaptchaException) {
            captcha.failure = error
        }
    }
}
