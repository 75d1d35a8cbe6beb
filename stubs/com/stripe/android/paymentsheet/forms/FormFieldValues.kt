// Stand-in for the payment sheet's form field values.
package com.stripe.android.paymentsheet.forms

class FormFieldValues
