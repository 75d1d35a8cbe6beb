// Stand-in for the payment SDK's bank linking session.
package com.stripe.android.financialconnections.model

class FinancialConnectionsSession
