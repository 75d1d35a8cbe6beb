// Stand-in for the payment SDK's card recognition client: it hands results to the caller's
// callbacks.
package com.stripe.android.ui.core.cardscan

import observers.ResultObserver
import recognition.RecognitionCallback

class DefaultPaymentCardRecognitionClient {
    companion object {
        fun onFailure(observer: ResultObserver, e: Exception) = observer.onFailure(e)

        fun onSuccess(callback: RecognitionCallback, value: Any?) = callback.onResult(value)
    }
}
