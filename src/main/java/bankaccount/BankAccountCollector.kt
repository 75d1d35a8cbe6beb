package bankaccount

/** Takes the outcome of an operation. */
fun interface Promise {
    fun resolve(value: Any?)
}

/** Collects a bank account for a payment intent ([isPaymentIntent]) or a setup intent; [promise] takes the outcome. */
class BankAccountCollector(val promise: Promise?, val isPaymentIntent: Boolean)
