// Stand-in for the payment SDK's bank account collection view model.
package com.stripe.android.payments.bankaccount.ui

import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.StripeIntent
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResponse
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult

object CollectBankAccountViewModel {
    /** Collection completes with the retrieved intent and the linked session. */
    fun onIntentRetrieved(session: FinancialConnectionsSession, intent: StripeIntent) =
        CollectBankAccountResult.Completed(CollectBankAccountResponse(intent, session))
}
