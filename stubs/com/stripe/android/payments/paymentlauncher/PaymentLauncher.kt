// Stand-in for the payment SDK's payment launcher results.
package com.stripe.android.payments.paymentlauncher

interface PaymentLauncher {
    interface PaymentResultCallback {
        fun onPaymentResult(paymentResult: PaymentResult)
    }
}

abstract class PaymentResult {
    object Completed : PaymentResult()
    object Canceled : PaymentResult()
    class Failed(val throwable: Throwable) : PaymentResult()
}
