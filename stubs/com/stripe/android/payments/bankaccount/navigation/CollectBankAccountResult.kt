// Stand-in for the payment SDK's bank account collection result.
package com.stripe.android.payments.bankaccount.navigation

import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.StripeIntent

/**
 * These results are not Parcelable, unlike the SDK's result class.
 */
sealed class CollectBankAccountResult {
    class Completed(val response: CollectBankAccountResponse) : CollectBankAccountResult()

    object Cancelled : CollectBankAccountResult()

    class Failed(val error: Throwable) : CollectBankAccountResult()
}

class CollectBankAccountResponse(val intent: StripeIntent, val session: FinancialConnectionsSession)
