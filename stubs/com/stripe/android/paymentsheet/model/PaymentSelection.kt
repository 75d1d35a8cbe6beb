// Stand-in for the payment sheet's payment selection.
package com.stripe.android.paymentsheet.model

class PaymentSelection
