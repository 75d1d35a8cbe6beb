package bankaccount

import app.channel.ChannelHost

/** Takes the outcome of an operation. */
typealias Promise = ChannelHost

/**
 * Collects a bank account for a payment intent ([isPaymentIntent]) or a setup intent; [promise]
 * takes the outcome.
 */
class BankAccountCollector(val promise: Promise?, val isPaymentIntent: Boolean)
