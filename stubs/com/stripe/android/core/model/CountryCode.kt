// Stand-in for the payment SDK's country code.
package com.stripe.android.core.model

class CountryCode
