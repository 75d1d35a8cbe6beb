// Stand-in for the payment sheet's CVC completion state.
package com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection

class CvcCompletionState
