/*
 * Runs under Robolectric and checks three areas. Card entry views send a CardChangedEvent through
 * the plugin's messenger on each field change. TypeSwitchAdapter forwards callbacks and value
 * requests to the object it holds, according to its kind. A payment launcher host turns a payment
 * result into a map that is resolved later on the main looper. Events collect in sent across a
 * test, so the expected counts are cumulative.
 */
package app.bridge

import android.os.Looper
import android.view.WindowInsets
import android.widget.EditText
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
    /**
     * Every message the views send is kept, so sent grows across the whole test.
     */
    private val plugin = PluginContext(Messenger { sent += it as CardChangedEvent })
    private val resolved = mutableListOf<Any?>()

    /**
     * Asserts the running count, then checks that the newest event has view id 5, the given map
     * and the two flags, in that order.
     */
    private fun expect(count: Int, map: Map<String, Any?>?, complete: Boolean, full: Boolean) {
        assertEquals(count, sent.size)
        sent.last().run { assertEquals(listOf(5, map, complete, full), listOf(this.id, this.map, this.complete, includeFullDetails)) }
    }

    private fun typeCard(number: EditText, expiry: EditText, cvc: EditText) {
        number.setText("4000056655665556")
        expiry.setText("11/33")
        cvc.setText("314")
    }

    @Test
    fun typingIntoCardFieldSendsItsStates() {
        val view = CardFieldView(context, plugin).apply { id = 5 }
        val b = view.binding
        // Three field changes give three events, and only the third sees a full, valid card.
        typeCard(b.cardNumberEditText, b.expiryDateEditText, b.cvcEditText)
        val details = mapOf("validNumber" to "Valid", "validCVC" to "Valid",
            "validExpiryDate" to "Valid", "brand" to "Visa", "last4" to "5556")
        expect(3, details, true, false)
        val complete = sent.last()
        assertEquals(listOf("4000056655665556", 11, 2033, "314"),
            view.cardParams!!.run { listOf(number, expiryMonth, expiryYear, cvc) })
        // The card field has no postal code entry, so the address exists with a null postal code.
        assertNull(view.cardAddress!!.postalCode)

        // Clearing the CVC makes the card incomplete: validCVC turns Incomplete, last4 becomes
        // null, and the params and address are cleared. The earlier complete event still holds its
        // own map, so each event carries a separate map.
        b.cvcEditText.setText("")
        expect(4, details + mapOf("validCVC" to "Incomplete", "last4" to null), false, false)
        assertEquals(details, complete.map)
        assertNull(view.cardParams)
        assertNull(view.cardAddress)

        // A two-digit CVC is reported as Invalid, unlike the empty field, which is Incomplete.
        b.cvcEditText.setText("31")
        expect(5, details + mapOf("validCVC" to "Invalid", "last4" to null), false, false)
    }

    @Test
    fun typingIntoCardFormSendsTheCardOnlyWhenComplete() {
        val view = CardFormView(context, plugin).apply { id = 5 }
        val form = view.cardForm
        // The postal code is typed first, so the card completes on the fourth event.
        form.postalCodeEditText.setText("94107")
        typeCard(form.cardNumberEditText, form.expiryDateEditText, form.cvcEditText)
        val card = mapOf("expiryMonth" to 11, "expiryYear" to 2033, "last4" to "5556", "brand" to "Visa",
            "postalCode" to "94107", "country" to "")
        expect(4, card, true, false)
        assertEquals("4000056655665556", view.cardParams!!.number)
        assertEquals(listOf("94107", null), view.cardAddress!!.run { listOf(postalCode, country) })

        // With includeFullDetails on, the next event also carries number and cvc and sets its last
        // flag.
        view.includeFullDetails = true
        form.postalCodeEditText.setText("10001")
        expect(5, card + mapOf("postalCode" to "10001", "number" to "4000056655665556", "cvc" to "314"), true, true)

        form.cvcEditText.setText("")
        // An incomplete form sends a null map rather than a partial one, and the full-details flag
        // stays set.
        expect(6, null, false, true)
        assertNull(view.cardParams)
        assertNull(view.cardAddress)
    }

    @Test
    fun callbacksReachTheirTargets() {
        var got: Any? = null
        val e = Exception()
        // With kind 0, onError reaches a ResultObserver's onFailure and onSuccess reaches a
        // RecognitionCallback's onResult.
        TypeSwitchAdapter(0, object : ResultObserver { override fun onFailure(e: Exception) { got = e } }).onError(e)
        assertSame(e, got)
        TypeSwitchAdapter(0, object : RecognitionCallback { override fun onResult(value: Any?) { got = value } }).onSuccess("card")
        assertEquals("card", got)
        // When the adapter is used as a value source, its kind picks the result. Kind 6 returns
        // the detector's value, kind 9 builds a view model around the held factory, kind 27
        // returns the held dependency itself and kind 1 returns the held adapter.
        assertEquals("wifi", TypeSwitchAdapter(6, NetworkTypeDetector("wifi")).get())
        val factory = CardWidgetViewModel.Factory()
        assertSame(factory, (TypeSwitchAdapter(9, factory).get() as CardWidgetViewModel).factory)
        val dependency = object : PlayerDependency {}
        assertSame(dependency, TypeSwitchAdapter(27, dependency).get())
        val inner = TypeSwitchAdapter(0, null)
        assertSame(inner, TypeSwitchAdapter(1, inner).get())
        val challenge = IntentConfirmationChallengeActivity()
        val error = WebViewError("load failed")
        // invoke hands the web view error to the challenge activity.
        TypeSwitchAdapter(0, challenge).invoke(error)
        assertSame(error, challenge.error)
        val activity = PaymentAuthWebViewActivity()
        val insets = WindowInsetsHolder(WindowInsets.Builder().build())
        // Kind 10 passes the insets on to the activity and returns them unchanged.
        assertSame(insets, TypeSwitchAdapter(10, activity).onApplyWindowInsets(null, insets))
        assertSame(insets, activity.insets)
    }

    /**
     * Holds two payment intents and two setup intents, each found by its secret: p1 gives pi1 and
     * s2 gives si2. Any secret not passed stays null.
     */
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
        // The result arrives asynchronously. Nothing is resolved until the main looper runs, and
        // then exactly one map arrives.
        TypeSwitchAdapter(0, host(*secrets)).onPaymentResult(result)
        assertEquals(0, resolved.size)
        shadowOf(Looper.getMainLooper()).idle()
        return resolved.single().also { resolved.clear() } as Map<*, *>
    }

    /**
     * Reads the code and message from the error map of a resolved result.
     */
    private fun error(result: PaymentResult, vararg secrets: String?) =
        (result(result, *secrets)["error"] as Map<*, *>).run { listOf(get("code"), get("message")) }

    @Test
    fun completedRetrievesTheFirstSecretsIntent() {
        // Secrets are tried in this order: payment, next-action payment, setup, next-action setup.
        // The first non-null one wins, so with only the fourth set, setupIntent si2 is returned.
        for ((secrets, expected) in listOf(
            arrayOf("p1", "p2", "s1", "s2") to ("paymentIntent" to "pi1"),
            arrayOf(null, "p2", "s1", "s2") to ("paymentIntent" to "pi2"),
            arrayOf(null, null, "s1", "s2") to ("setupIntent" to "si1"),
            arrayOf(null, null, null, "s2") to ("setupIntent" to "si2"),
        )) {
            // The resolved map has one entry, keyed by intent kind, and its value map holds the
            // intent id.
            val (key, value) = result(Completed, *secrets).entries.single()
            assertEquals(expected, key to (value as Map<*, *>)["id"])
        }
        // An unknown secret resolves an error with code Failed that names the secret, rather than
        // throwing.
        assertEquals(listOf("Failed", "No such intent: p9"), error(Completed, "p9"))
        assertEquals(listOf("Failed", "No such intent: s9"), error(Completed, null, null, "s9"))
        // With no secret at all, onPaymentResult throws at once.
        val e = assertThrows(Exception::class.java) { TypeSwitchAdapter(0, host()).onPaymentResult(Completed) }
        assertEquals("Failed to create Payment Launcher. No client secret provided.", e.message)
    }

    @Test
    fun canceledAndFailedPostTheirErrors() {
        // Canceled resolves code Canceled with no message, while Failed carries the exception's
        // message.
        assertEquals(listOf("Canceled", null), error(Canceled))
        assertEquals(listOf("Failed", "declined"), error(Failed(IllegalStateException("declined"))))
    }
}
