// Stand-in for the payment SDK's network type detector: it reports the type it holds.
package com.stripe.android.core.networking

class NetworkTypeDetector(private val networkType: String?) {
    operator fun invoke(): String? = networkType
}
