/*
 * Tests LambdaDispatcher, which uses the integer it is built with to pick a handler, gives that
 * handler the captured object, and runs it on the one argument passed to invoke. Most tests build
 * a dispatcher for a single call and then check what the handler left on the captured stub or
 * returned. The stubs record calls in plain fields, which is how reach sees that a handler ran.
 * Built with an edit command in place of the index, the dispatcher instead turns edit commands
 * into log lines.
 */
package com.stripe.android.paymentelement.embedded.form

import activity.BackPressedCallback
import android.graphics.PointF
import auth.StarterProvider
import bankaccount.*
import callbacks.DeferredAction
import com.stripe.android.core.model.CountryCode
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.*
import com.stripe.android.model.StripeIntent.Status.*
import com.stripe.android.paymentelement.embedded.sheet.EmbeddedNavigator.Screen
import com.stripe.android.paymentelement.embedded.sheet.EmbeddedSheetActivity
import com.stripe.android.payments.bankaccount.navigation.*
import com.stripe.android.payments.core.authentication.threeds2.Stripe3DS2NextActionHandler
import com.stripe.android.paymentsheet.forms.FormFieldValues
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.navigation.*
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationActivity
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor.State
import com.stripe.android.paymentsheet.verticalmode.*
import com.stripe.android.ui.core.elements.*
import com.stripe.android.uicore.forms.FormFieldEntry
import com.stripe.android.view.*
import com.stripe.hcaptcha.*
import effects.*
import filters.ValuePredicate
import indexing.IndexCallback
import lazylist.*
import mappers.Errors
import org.junit.Assert.*
import org.junit.Test
import semantics.SemanticsReceiver
import sheet.BottomSheetValue
import textfield.*
import textinput.*
import textselection.*

class LambdaDispatcherTest {
    // A fresh dispatcher per call, so nothing carries between calls except what the handler writes
    // into captured.
    private fun run(index: Int, captured: Any?, arg: Any?) = LambdaDispatcher(index, captured).invoke(arg)

    // seen reads back what the handler left, either on the captured stub or in the call's result
    // r. A Boolean stands for a flag the handler had to set, so it must be true. Any other value
    // must be the very arg object passed in, checked by identity, with the index as the failure
    // message.
    private fun <C> reach(index: Int, captured: C, arg: Any, seen: (C, Any?) -> Any?) {
        val got = seen(captured, run(index, captured, arg))
        if (got is Boolean) assertEquals("$index", true, got) else assertSame("$index", arg, got)
    }

    @Test
    fun indicesReachTheirHandlers() {
        val host = AuthActivityStarterHost()
        val back = BackPressedCallback()
        reach(0, EmbeddedFormInteractorFactory(), PaymentSelection()) { c, _ -> c.selection }
        // The form screen must hold Hidden in its sheetValue afterwards.
        reach(1, Screen.Form(), BottomSheetValue.Hidden) { c, _ -> c.sheetValue }
        reach(2, Screen.ManageAll(), ManageScreenInteractor.State()) { c, _ -> c.state }
        // Indices 3, 11 and 18 pass a back-pressed callback, and success is the finished flag
        // turning true.
        reach(3, EmbeddedSheetActivity(), back) { c, _ -> c.finished }
        // The result must be a Completed whose response holds the captured session itself and, as
        // its intent, the PaymentIntent passed in. Any other session yields null and fails the
        // identity check.
        reach(4, FinancialConnectionsSession(), PaymentIntent("pi", "s", RequiresConfirmation)) { c, r ->
            (r as CollectBankAccountResult.Completed).response.takeIf { it.session === c }?.intent
        }
        // Index 5 must return the captured handler itself, with its host set to the one passed in.
        reach(5, Stripe3DS2NextActionHandler(), host) { c, r -> c.host.takeIf { r === c } }
        // Index 6 applies the captured provider to the host, so the identity provider must give
        // back the same host.
        reach(6, StarterProvider { it }, host) { _, r -> r }
        reach(7, PaymentSheetScreen.CvcRecollection(), CvcCompletionState()) { c, _ -> c.cvcState }
        reach(8, PaymentSheetScreen.ManageSavedPaymentMethods(), ManageScreenInteractor.State()) { c, _ -> c.state }
        reach(9, PaymentSheetScreen.SelectSavedPaymentMethods(), State()) { c, _ -> c.state }
        reach(10, USBankAccountFormViewModel(), listOf(1)) { c, _ -> c.list }
        reach(11, BacsMandateConfirmationActivity(), back) { c, _ -> c.finished }
        reach(12, VerticalModeFormInteractor(), FormFieldValues()) { c, _ -> c.formFieldValues }
        reach(13, BlikElement(), FormFieldEntry()) { c, _ -> c.entry }
        reach(14, BsbElement(), "bsb") { c, _ -> c.value }
        reach(15, SaveForFutureUseElement(), FormFieldEntry()) { c, _ -> c.entry }
        reach(16, BecsDebitWidget(), BecsDebitBanks.Bank()) { c, _ -> c.bank }
        reach(17, CardFormView(), CountryCode()) { c, _ -> c.country }
        reach(18, PaymentAuthWebViewActivity(), back) { c, _ -> c.finished }
        reach(19, HCaptcha(), HCaptchaException()) { c, _ -> c.failure }
    }

    @Test
    fun logsEditCommands() {
        val commit = CommitTextCommand(AnnotatedString("secret"), 1)
        // Built with this commit command, the dispatcher gives each command a log line. Only that
        // same command gets the " > " marker; the others start with three spaces. Text is logged
        // by its length alone, so "secret" appears as text.length=6. Unknown command types are
        // logged as Unknown EditCommand.
        val log = LambdaDispatcher(commit, null)
        listOf(
            commit to " > CommitTextCommand(text.length=6, newCursorPosition=1)",
            SetComposingTextCommand(AnnotatedString("ab"), 2) to
                "   SetComposingTextCommand(text.length=2, newCursorPosition=2)",
            RegionCommand(1, 3) to "   RegionCommand(start=1, end=3)",
            DeleteCommand(1, 2) to "   DeleteCommand(lengthBeforeCursor=1, lengthAfterCursor=2)",
            CodePointDeleteCommand(0, 1) to "   CodePointDeleteCommand(lengthBeforeCursor=0, lengthAfterCursor=1)",
            SelectionCommand(0, 4) to "   SelectionCommand(start=0, end=4)",
            FinishComposingTextCommand() to "   FinishComposingTextCommand()",
            DeleteAllCommand() to "   DeleteAllCommand()",
            object : EditCommand {} to "   Unknown EditCommand: {anonymous EditCommand}",
        ).forEach { (command, line) -> assertEquals(line, log(command)) }
    }

    @Test
    fun dragsList() {
        val moved = mutableListOf<Float>()
        // A list at the given offset whose callback records each whole-pixel delta it is told to
        // apply.
        fun list(offset: Int) = ListScrollState(MeasureResult(offset, 100)) { d, _ -> moved += d }
        // Index 21 drags the captured state by the Float and returns how much of the drag was
        // consumed.
        fun drag(state: ListScrollState, by: Float) = run(21, state, by) as Float
        val s = list(50)
        // Drags of -0.3 and then -0.4 are both consumed in full. The first leaves the offset at
        // 50. The second brings the total to -0.7, which moves the offset to 49, reports 1 to the
        // callback once, and leaves -0.3 pending.
        assertEquals(-0.3f, drag(s, -0.3f), 1e-6f)
        assertEquals(50, s.currentMeasureResult().offset)
        assertEquals(-0.4f, drag(s, -0.4f), 1e-6f)
        assertEquals(49, s.currentMeasureResult().offset)
        assertEquals(-0.3f, s.pendingScroll, 1e-6f)
        assertEquals(1f, moved.single(), 1e-6f)

        // A negative drag at offset 0, or a positive one at 100, consumes nothing.
        assertEquals(0f, drag(list(0), -5f), 0f)
        assertEquals(0f, drag(list(100), 5f), 0f)

        var forced = 0
        // With an approach result set, a drag consumes nothing. It asks the remeasurement once and
        // leaves the offset at 50 and the remainder at 0.
        val a = list(50).apply {
            approachResult = MeasureResult(0, 100)
            remeasurement = Remeasurement { forced++ }
        }
        assertEquals(0f, drag(a, -2f), 0f)
        assertEquals(1, forced)
        assertEquals(50, a.currentMeasureResult().offset)
        assertEquals(0f, a.pendingScroll, 0f)

        // A drag that starts with 0.8 already pending is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { drag(list(50).apply { pendingScroll = 0.8f }, -0.1f) }
    }

    @Test
    fun disposeActionsReleaseWhenRun() {
        var log = ""
        // Indices 22 and 23 hand back Runnables rather than releasing at once. The log stays empty
        // until they run, then gains s and h in run order.
        val a = listOf(run(22, ReleasableState { log += "s" }, null), run(23, ReleasableHandle { log += "h" }, null))
        assertEquals("", log)
        a.forEach { (it as Runnable).run() }
        assertEquals("sh", log)
    }

    @Test
    fun predicateActionAndIndex() {
        // With null captured, index 24 returns true for any value. Otherwise it returns the
        // predicate's answer.
        assertEquals(true, run(24, null, "x"))
        assertEquals(false, run(24, ValuePredicate { it == "y" }, "x"))
        assertEquals(true, run(24, ValuePredicate { it == "y" }, "y"))
        assertEquals("done", run(25, DeferredAction { "done" }, null))
        var index = -1
        // Index 26 passes the Int argument straight to the captured callback.
        run(26, IndexCallback { index = it }, 7)
        assertEquals(7, index)
    }

    @Test
    fun resolvesBankAccountResults() {
        fun completed(intent: StripeIntent) =
            CollectBankAccountResult.Completed(CollectBankAccountResponse(intent, FinancialConnectionsSession()))
        val m = "Bank account collection was canceled."
        val canceled = Errors.createError("Canceled", m, m, null, null, null)
        val e = Exception("boom")
        fun mapped(key: String, id: String) =
            mapOf(key to mapOf("id" to id, "clientSecret" to "s", "status" to "RequiresConfirmation"))
        // A payment intent that still requires a payment method counts as canceled. One awaiting
        // confirmation resolves to a map under paymentIntent holding id, clientSecret and the
        // status name. With isPayment false, a setup intent goes under setupIntent. Failed wraps
        // its exception with createError.
        listOf(
            Triple(true, completed(PaymentIntent("pi", "s", RequiresPaymentMethod)), canceled),
            Triple(true, completed(PaymentIntent("pi", "s", RequiresConfirmation)), mapped("paymentIntent", "pi")),
            Triple(false, completed(SetupIntent("si", "s", RequiresConfirmation)), mapped("setupIntent", "si")),
            Triple(true, CollectBankAccountResult.Cancelled, canceled),
            Triple(true, CollectBankAccountResult.Failed(e), Errors.createError(e)),
        ).forEach { (isPayment, result, expected) ->
            val got = mutableListOf<Any?>()
            // Each case must resolve the promise exactly once.
            run(27, BankAccountCollector(Promise { got += it }, isPayment), result)
            assertEquals(listOf(expected), got)
        }
    }

    @Test
    fun setsCursorHandleInfo() {
        val at = PointF(3f, 4f)
        var set: Pair<String, Any?>? = null
        // Index 28 sets HANDLE_INFO_KEY to a cursor handle at the point the state supplies,
        // anchored Middle, with true as its last field.
        run(28, CursorHandleState { at }, SemanticsReceiver { key, value -> set = key to value })
        assertEquals(SelectionHandles.HANDLE_INFO_KEY to HandleInfo(Handle.Cursor, at, HandleAnchor.Middle, true), set)
    }

    @Test
    fun clampsScrollerOffset() {
        // At offset 90 of 100, a drag of 20 is cut to the 10 left and the offset stops at 100.
        // From there, -150 through index 40 consumes only -100.
        val p = ScrollerPosition(90f, 100f)
        assertEquals(10f, run(29, p, 20f))
        assertEquals(100f, p.offset.floatValue, 0f)
        assertEquals(-100f, run(40, p, -150f))
    }
}
