package app.bridge

import android.os.Looper
import android.view.WindowInsets
import app.channel.ChannelHost
import app.insets.WindowInsetsHolder
import app.messenger.Messenger
import cardform.*
import com.stripe.android.Stripe
import com.stripe.android.challenge.confirmation.*
import com.stripe.android.core.networking.NetworkTypeDetector
import com.stripe.android.model.*
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.stripe.android.payments.paymentlauncher.PaymentResult.*
import com.stripe.android.view.CardValidCallback.Fields
import com.stripe.android.view.CardWidgetViewModel
import com.stripe.android.view.PaymentAuthWebViewActivity
import observers.ResultObserver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerDependency
import recognition.RecognitionCallback

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sent = mutableListOf<CardChangedEvent>()
    private val plugin = PluginContext(Messenger { sent += it as CardChangedEvent })
    private val params = PaymentMethodCreateParams(
        PaymentMethodCreateParams.Card("4242424242421234", 12, 2030, "123"),
        PaymentMethodCreateParams.BillingDetails(Address("94107", "US")),
    )
    private val resolved = mutableListOf<Any?>()

    private fun expect(count: Int, map: Map<String, Any?>?, complete: Boolean, full: Boolean) {
        assertEquals(count, sent.size)
        sent.last().run { assertEquals(listOf(5, map, complete, full), listOf(this.id, this.map, this.complete, includeFullDetails)) }
    }

    @Test
    fun cardFieldReportsStatesAndKeepsOnlyCompleteCard() {
        val view = CardFieldView(context, plugin).apply { id = 5 }
        val field = TypeSwitchAdapter(14, view)
        val b = view.binding
        b.cardNumberEditText.apply { setText("4242"); cardBrand = CardBrand.Visa }
        b.expiryDateEditText.setText("12/30")
        view.cardDetails["postalCode"] = "94107"
        view.cardInputWidget.paymentMethodCreateParams = params
        field.onInputChanged(true, setOf(Fields.Expiry))
        val details = mutableMapOf<String, Any?>("postalCode" to "94107", "validNumber" to "Valid",
            "validCVC" to "Incomplete", "validExpiryDate" to "Invalid", "brand" to "Visa", "last4" to "1234")
        expect(1, details, true, false)
        assertSame(params.card, view.cardParams)
        assertEquals("94107", view.cardAddress!!.postalCode)

        b.expiryDateEditText.setText("")
        b.cvcEditText.setText("123")
        b.cardNumberEditText.cardBrand = CardBrand.MasterCard
        field.onInputChanged(false, setOf(Fields.Cvc))
        details += mapOf("validCVC" to "Invalid", "validExpiryDate" to "Incomplete", "brand" to "MasterCard")
        expect(2, details, false, false)
        assertNull(view.cardParams)
        assertNull(view.cardAddress)

        view.cardInputWidget.paymentMethodCreateParams = null
        field.onInputChanged(true, emptySet())
        details += mapOf("validCVC" to "Valid", "brand" to null, "last4" to null)
        expect(3, details, true, false)
    }

    @Test
    fun cardFormSendsCardMapOnlyWhenComplete() {
        val view = CardFormView(context, plugin).apply { id = 5 }
        val form = TypeSwitchAdapter(13, view)
        view.cardForm.paymentMethodCreateParams = params
        view.cardForm.cardNumberEditText.cardBrand = CardBrand.Visa
        form.onInputChanged(true, emptySet())
        val card = mapOf("expiryMonth" to 12, "expiryYear" to 2030, "last4" to "1234", "brand" to "Visa",
            "postalCode" to "94107", "country" to "US")
        expect(1, card, true, false)
        assertSame(params.card, view.cardParams)
        assertEquals(listOf("94107", "US"), view.cardAddress!!.run { listOf(postalCode, country) })

        view.includeFullDetails = true
        form.onInputChanged(true, emptySet())
        expect(2, card + mapOf("number" to "4242424242421234", "cvc" to "123"), true, true)

        view.cardForm.paymentMethodCreateParams = null
        form.onInputChanged(true, emptySet())
        assertEquals(2, sent.size)
        assertSame(params.card, view.cardParams)

        form.onInputChanged(false, emptySet())
        expect(3, null, false, true)
        assertNull(view.cardParams)
        assertNull(view.cardAddress)
    }

    @Test
    fun callbacksReachTheirTargets() {
        var got: Any? = null
        val e = Exception()
        TypeSwitchAdapter(0, object : ResultObserver { override fun onFailure(e: Exception) { got = e } }).onError(e)
        assertSame(e, got)
        TypeSwitchAdapter(0, object : RecognitionCallback { override fun onResult(value: Any?) { got = value } }).onSuccess("card")
        assertEquals("card", got)
        assertEquals("wifi", TypeSwitchAdapter(6, NetworkTypeDetector("wifi")).get())
        val factory = CardWidgetViewModel.Factory()
        assertSame(factory, (TypeSwitchAdapter(9, factory).get() as CardWidgetViewModel).factory)
        val dependency = object : PlayerDependency {}
        assertSame(dependency, TypeSwitchAdapter(27, dependency).get())
        val inner = TypeSwitchAdapter(0, null)
        assertSame(inner, TypeSwitchAdapter(1, inner).get())
        val challenge = IntentConfirmationChallengeActivity()
        val error = WebViewError("load failed")
        TypeSwitchAdapter(0, challenge).invoke(error)
        assertSame(error, challenge.error)
        val activity = PaymentAuthWebViewActivity()
        val insets = WindowInsetsHolder(WindowInsets.Builder().build())
        assertSame(insets, TypeSwitchAdapter(10, activity).onApplyWindowInsets(null, insets))
        assertSame(insets, activity.insets)
    }

    private fun host(vararg secrets: String?) = PaymentLauncherHost(
        Stripe(listOf(PaymentIntent("pi1", "p1", null), PaymentIntent("pi2", "p2", null),
            SetupIntent("si1", "s1", null), SetupIntent("si2", "s2", null))),
        "acct", ChannelHost { resolved += it },
    ).apply {
        paymentIntentClientSecret = secrets.getOrNull(0)
        nextActionPaymentIntentSecret = secrets.getOrNull(1)
        setupIntentClientSecret = secrets.getOrNull(2)
        nextActionSetupIntentSecret = secrets.getOrNull(3)
    }

    private fun result(result: PaymentResult, vararg secrets: String?): Map<*, *> {
        TypeSwitchAdapter(0, host(*secrets)).onPaymentResult(result)
        assertEquals(0, resolved.size)
        shadowOf(Looper.getMainLooper()).idle()
        return resolved.single().also { resolved.clear() } as Map<*, *>
    }

    private fun error(result: PaymentResult, vararg secrets: String?) =
        (result(result, *secrets)["error"] as Map<*, *>).run { listOf(get("code"), get("message")) }

    @Test
    fun completedRetrievesTheFirstSecretsIntent() {
        for ((secrets, expected) in listOf(
            arrayOf("p1", "p2", "s1", "s2") to ("paymentIntent" to "pi1"),
            arrayOf(null, "p2", "s1", "s2") to ("paymentIntent" to "pi2"),
            arrayOf(null, null, "s1", "s2") to ("setupIntent" to "si1"),
            arrayOf(null, null, null, "s2") to ("setupIntent" to "si2"),
        )) {
            val (key, value) = result(Completed, *secrets).entries.single()
            assertEquals(expected, key to (value as Map<*, *>)["id"])
        }
        assertEquals(listOf("Failed", "No such intent: p9"), error(Completed, "p9"))
        assertEquals(listOf("Failed", "No such intent: s9"), error(Completed, null, null, "s9"))
        val e = assertThrows(Exception::class.java) { TypeSwitchAdapter(0, host()).onPaymentResult(Completed) }
        assertEquals("Failed to create Payment Launcher. No client secret provided.", e.message)
    }

    @Test
    fun canceledAndFailedPostTheirErrors() {
        assertEquals(listOf("Canceled", null), error(Canceled))
        assertEquals(listOf("Failed", "declined"), error(Failed(IllegalStateException("declined"))))
    }
}
