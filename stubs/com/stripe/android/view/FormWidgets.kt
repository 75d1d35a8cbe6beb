// Stand-in for the payment SDK's views: the authentication host, the BECS debit and card form
// widgets.
package com.stripe.android.view

import com.stripe.android.core.model.CountryCode

class AuthActivityStarterHost

class BecsDebitBanks {
    class Bank
}

class BecsDebitWidget {
    var bank: BecsDebitBanks.Bank? = null

    companion object {
        fun onBankChanged(widget: BecsDebitWidget, bank: BecsDebitBanks.Bank) {
            widget.bank = bank
        }
    }
}

class CardFormView {
    var country: CountryCode? = null

    companion object {
        fun onCountryChanged(view: CardFormView, country: CountryCode) {
            view.country = country
        }
    }
}
