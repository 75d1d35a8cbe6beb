// Stand-in for the payment SDK's card models: brands, addresses and card params.
package com.stripe.android.model

enum class CardBrand { AmericanExpress, Discover, JCB, DinersClub, Visa, MasterCard, UnionPay, Unknown }

class Address(val postalCode: String?, val country: String?) {
    class Builder {
        private var postalCode: String? = null
        private var country: String? = null

        fun setPostalCode(postalCode: String?) = apply { this.postalCode = postalCode }

        fun setCountry(country: String?) = apply { this.country = country }

        fun build() = Address(postalCode, country)
    }
}

class PaymentMethodCreateParams(val card: Card, val billingDetails: BillingDetails?) {
    class Card(val number: String, val expiryMonth: Int, val expiryYear: Int, val cvc: String)

    class BillingDetails(val address: Address?)

    fun cardLast4(): String? = card.number.takeLast(4)

    /**
     * Only the card fields go in. The SDK's params map also carries the type and billing details.
     */
    fun toParamMap(): Map<String, Any?> = mapOf(
        "card" to hashMapOf<String, Any?>(
            "number" to card.number,
            "exp_month" to card.expiryMonth,
            "exp_year" to card.expiryYear,
            "cvc" to card.cvc,
        )
    )
}
