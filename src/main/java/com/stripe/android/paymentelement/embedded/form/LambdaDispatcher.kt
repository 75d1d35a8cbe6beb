/*
 * Packs many small callbacks into one function object: the integer selector picks a branch, the
 * captured object is cast to the type that branch expects, and the single argument is cast to that
 * branch's parameter type. Most branches only forward both values to a helper on another type. A
 * few branches hold their own logic: a log line for a text edit command, a drag delta applied to a
 * lazy list's scroll state, the resolution of a bank account collection promise, cursor handle
 * semantics, and a clamped text field scroll offset. Between calls the only state is what the
 * captured objects hold, and an index paired with the wrong captured type fails with a
 * ClassCastException only when invoked.
 */
package com.stripe.android.paymentelement.embedded.form

import activity.BackPressedCallback

import auth.StarterProvider

import bankaccount.BankAccountCollector

import callbacks.DeferredAction
import callbacks.DisposeAction

import checks.Preconditions

import com.stripe.android.core.model.CountryCode
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentelement.embedded.sheet.EmbeddedNavigator
import com.stripe.android.paymentelement.embedded.sheet.EmbeddedSheetActivity
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResult
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountViewModel
import com.stripe.android.payments.core.authentication.threeds2.Stripe3DS2NextActionHandler
import com.stripe.android.payments.core.injection.NextActionHandlerModule
import com.stripe.android.paymentsheet.forms.FormFieldValues
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.navigation.PaymentSheetScreen
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationActivity
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.VerticalModeFormInteractor
import com.stripe.android.paymentsheet.verticalmode.onFormFieldValuesChanged
import com.stripe.android.ui.core.elements.BlikElement
import com.stripe.android.ui.core.elements.BsbElement
import com.stripe.android.ui.core.elements.SaveForFutureUseElement
import com.stripe.android.uicore.forms.FormFieldEntry
import com.stripe.android.view.AuthActivityStarterHost
import com.stripe.android.view.BecsDebitBanks
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.CardFormView
import com.stripe.android.view.PaymentAuthWebViewActivity
import com.stripe.hcaptcha.HCaptcha
import com.stripe.hcaptcha.HCaptchaException

import effects.ReleasableHandle
import effects.ReleasableState

import filters.ValuePredicate

import indexing.IndexCallback

import kotlin.math.abs

import lazylist.ListScrollState
import lazylist.MeasureResult

import mappers.Errors
import mappers.Mappers

import semantics.SemanticsReceiver

import sheet.BottomSheetValue

import state.Marker

import textfield.Handle
import textfield.ScrollerPosition

import textinput.CodePointDeleteCommand
import textinput.CommitTextCommand
import textinput.DeleteAllCommand
import textinput.DeleteCommand
import textinput.EditCommand
import textinput.FinishComposingTextCommand
import textinput.RegionCommand
import textinput.SelectionCommand
import textinput.SetComposingTextCommand

import textselection.CursorHandleState
import textselection.HandleAnchor
import textselection.HandleInfo
import textselection.SelectionHandles

/**
 * Single-argument function that runs one of several lambda bodies, chosen by [index],
 * against the object it [captured].
 */
class LambdaDispatcher(val index: Int, val captured: Any?) : (Any?) -> Any? {

    /**
     * Builds the edit command formatter of branch 20, capturing the command that failed so its log
     * line can be marked.
     */
    constructor(command: EditCommand?, marker: Marker?) : this(20, command)

    /**
     * The result type depends on the branch: a String for 20, a Float for 21 and the fallback
     * branch, a Boolean for 24, Unit for 27 and 28, and otherwise whatever the forwarded call or
     * constructor gives.
     */
    override fun invoke(p1: Any?): Any? {
        // The else branch catches every index outside 0 through 28, negative values included, so
        // any unknown index is treated as a text field scroller.
        return when (index) {
            // Branches 0 through 19 only cast and forward, so the receiver type and argument type
            // each target expects must match what was captured and what the caller passes.
            0 -> EmbeddedFormInteractorFactory.onSelectionChanged(
                captured as EmbeddedFormInteractorFactory,
                p1 as PaymentSelection
            )
            1 -> FormActivity.onSheetValueChange(captured as EmbeddedNavigator.Screen.Form, p1 as BottomSheetValue)
            2 -> EmbeddedNavigator.Screen.ManageAll.onStateChanged(
                captured as EmbeddedNavigator.Screen.ManageAll,
                p1 as ManageScreenInteractor.State
            )
            3 -> EmbeddedSheetActivity.onBackPressed(captured as EmbeddedSheetActivity, p1 as BackPressedCallback)
            4 -> CollectBankAccountViewModel.onIntentRetrieved(
                captured as FinancialConnectionsSession,
                p1 as StripeIntent
            )
            5 -> Stripe3DS2NextActionHandler.createStarter(
                captured as Stripe3DS2NextActionHandler,
                p1 as AuthActivityStarterHost
            )
            6 -> NextActionHandlerModule.createStarter(captured as StarterProvider, p1 as AuthActivityStarterHost)
            7 -> PaymentSheetScreen.CvcRecollection.onCvcCompletionChanged(
                captured as PaymentSheetScreen.CvcRecollection,
                p1 as CvcCompletionState
            )
            8 -> PaymentSheetScreen.ManageSavedPaymentMethods.onStateChanged(
                captured as PaymentSheetScreen.ManageSavedPaymentMethods,
                p1 as ManageScreenInteractor.State
            )
            9 -> PaymentSheetScreen.SelectSavedPaymentMethods.onStateChanged(
                captured as PaymentSheetScreen.SelectSavedPaymentMethods,
                p1 as SelectSavedPaymentMethodsInteractor.State
            )
            10 -> USBankAccountFormViewModel.onListUpdated(captured as USBankAccountFormViewModel, p1 as List<*>)
            11 -> BacsMandateConfirmationActivity.onBackPressed(
                captured as BacsMandateConfirmationActivity,
                p1 as BackPressedCallback
            )
            12 -> onFormFieldValuesChanged(captured as VerticalModeFormInteractor, p1 as FormFieldValues)
            13 -> BlikElement.onFieldEntryChanged(captured as BlikElement, p1 as FormFieldEntry)
            14 -> BsbElement.onValueChanged(captured as BsbElement, p1 as String)
            15 -> SaveForFutureUseElement.onFieldEntryChanged(captured as SaveForFutureUseElement, p1 as FormFieldEntry)
            16 -> BecsDebitWidget.onBankChanged(captured as BecsDebitWidget, p1 as BecsDebitBanks.Bank)
            17 -> CardFormView.onCountryChanged(captured as CardFormView, p1 as CountryCode)
            18 -> PaymentAuthWebViewActivity.onBackPressed(
                captured as PaymentAuthWebViewActivity,
                p1 as BackPressedCallback
            )
            19 -> HCaptcha.onFailure(captured as HCaptcha, p1 as HCaptchaException)

            20 -> {
                // The captured command may be null, and then no command is identical to it, so
                // every line gets the blank prefix; a null argument throws at the cast below.
                val failedCommand = captured as EditCommand?
                val command = p1 as EditCommand
                // The command that failed is marked with " > " in the log line.
                val prefix = if (failedCommand === command) " > " else "   "
                // Text-bearing commands report only the text length and cursor position, so the
                // typed content is never written into the log line.
                val description = when (command) {
                    is CommitTextCommand ->
                        "CommitTextCommand(text.length=${command.annotatedText.text.length}, " +
                            "newCursorPosition=${command.newCursorPosition})"
                    is SetComposingTextCommand ->
                        "SetComposingTextCommand(text.length=${command.annotatedText.text.length}, " +
                            "newCursorPosition=${command.newCursorPosition})"
                    is RegionCommand -> command.toString()
                    is DeleteCommand -> command.toString()
                    is CodePointDeleteCommand -> command.toString()
                    is SelectionCommand -> command.toString()
                    is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                    is DeleteAllCommand -> "DeleteAllCommand()"
                    else -> {
                        // simpleName is null for anonymous classes, which is why the fallback
                        // placeholder is needed.
                        val name = command::class.simpleName
                        "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                    }
                }
                // Both prefixes are three characters wide, so the marked and unmarked lines stay
                // aligned.
                prefix + description
            }

            21 -> {
                // Accumulates drag deltas into the list's pending scroll and returns how much of
                // the incoming delta was consumed, in the caller's sign.
                val state = captured as ListScrollState
                // The incoming delta has the opposite sign of the list's scroll direction.
                var delta = -(p1 as Float)
                // When the list cannot move in the requested direction, nothing is consumed and
                // the branch returns zero without touching the state.
                if (delta < 0f && !state.canScrollForward() || delta > 0f && !state.canScrollBackward()) {
                    delta = 0f
                } else {
                    // A new drag must start with at most half a pixel pending, or the precondition
                    // check reports a failure.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        Preconditions.checkFailed("entered drag with non-zero pending scroll")
                    }
                    state.scrollInProgress = true
                    state.pendingScroll += delta
                    // Only whole pixels are applied; for example, 0.3 already pending plus a delta
                    // of 2.4 gives 2.7, which rounds to 3.
                    if (abs(state.pendingScroll) > 0.5f) {
                        val pending = state.pendingScroll
                        val rounded = Math.round(pending)
                        // Tries to shift the last measure result by the rounded amount without a
                        // new layout pass; null means the shift cannot be done that way.
                        var result: MeasureResult? =
                            state.measureResultState.value.withScrollDelta(rounded, !state.lookaheadActive)
                        if (result != null) {
                            // When a lookahead approach result exists it must shift as well, and
                            // if it cannot, the whole fast path is dropped so the two results
                            // never disagree.
                            val approach = state.approachResult
                            if (approach != null) {
                                val approachCopy = approach.withScrollDelta(rounded, true)
                                if (approachCopy != null) {
                                    state.approachResult = approachCopy
                                } else {
                                    result = null
                                }
                            }
                        }
                        if (result != null) {
                            // Applies the shifted result and bumps the invalidation state; the
                            // amount reported to onScrolled is the pending value before minus
                            // whatever stays pending after.
                            state.applyMeasureResult(result, state.lookaheadActive, true)
                            state.invalidation.value = Unit
                            state.onScrolled(pending - state.pendingScroll, result)
                        } else {
                            // Without a usable shifted result, a full remeasure is requested and
                            // the current result is reported instead.
                            state.remeasurement?.forceRemeasure()
                            state.onScrolled(pending - state.pendingScroll, state.currentMeasureResult())
                        }
                    }
                    // Whatever could not be applied is left unconsumed.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        // Any leftover of more than half a pixel is taken out of the return value
                        // and cleared; for example, a delta of 10 with 4 left over reports 6.
                        delta -= state.pendingScroll
                        state.pendingScroll = 0f
                    }
                }
                -delta
            }

            // Branches 22 and 23 wrap the captured object in a DisposeAction with a fixed selector
            // and ignore the argument.
            22 -> DisposeAction(1, captured as ReleasableState)
            23 -> DisposeAction(3, captured as ReleasableHandle)

            24 -> {
                // A null predicate accepts every value.
                val predicate = captured as ValuePredicate?
                if (predicate != null) predicate.test(p1) else true
            }

            // The argument is ignored and the captured action runs with no input.
            25 -> (captured as DeferredAction).invoke()
            // The argument must be a non-null Int, or the cast throws.
            26 -> (captured as IndexCallback).onIndex(p1 as Int)

            27 -> {
                // Maps a bank account collection result onto the collector's promise; when the
                // promise is null, nothing is resolved.
                val collector = captured as BankAccountCollector
                when (val result = p1 as CollectBankAccountResult) {
                    is CollectBankAccountResult.Completed -> {
                        val intent = result.response.intent
                        // A completed collection whose intent still needs a payment method is
                        // reported the same way as an explicit cancel.
                        if (intent.status == StripeIntent.Status.RequiresPaymentMethod) {
                            collector.promise?.resolve(
                                Errors.createError(
                                    "Canceled",
                                    "Bank account collection was canceled.",
                                    "Bank account collection was canceled.",
                                    null,
                                    null,
                                    null
                                )
                            )
                        } else if (intent.status == StripeIntent.Status.RequiresConfirmation) {
                            // Only the RequiresConfirmation status produces a success result,
                            // keyed as "paymentIntent" or "setupIntent".
                            collector.promise?.resolve(
                                if (collector.isPaymentIntent) {
                                    // The cast relies on isPaymentIntent matching the real intent
                                    // type; a mismatch throws a ClassCastException here.
                                    Mappers.createResult(
                                        "paymentIntent",
                                        Mappers.mapFromPaymentIntent(intent as PaymentIntent),
                                        null
                                    )
                                } else {
                                    Mappers.createResult(
                                        "setupIntent",
                                        Mappers.mapFromSetupIntent(intent as SetupIntent),
                                        null
                                    )
                                }
                            )
                        }
                    }
                    is CollectBankAccountResult.Cancelled -> {
                        collector.promise?.resolve(
                            Errors.createError(
                                "Canceled",
                                "Bank account collection was canceled.",
                                "Bank account collection was canceled.",
                                null,
                                null,
                                null
                            )
                        )
                    }
                    is CollectBankAccountResult.Failed -> {
                        // A failure passes its own error through to the error mapper rather than a
                        // fixed message.
                        collector.promise?.resolve(Errors.createError(result.error))
                    }
                }
                Unit
            }

            28 -> {
                val handleState = captured as CursorHandleState
                val receiver = p1 as SemanticsReceiver
                val key = SelectionHandles.HANDLE_INFO_KEY
                // The handle position is read when the semantics are built, so the published info
                // reflects the cursor at that moment.
                val position = handleState.position()
                // Publishes a cursor handle anchored at its middle, with the final flag set to
                // true, under the selection handle key.
                receiver.set(key, HandleInfo(Handle.Cursor, position, HandleAnchor.Middle, true))
                Unit
            }

            else -> {
                // Moves a text field scroller by the argument while keeping the offset within zero
                // and the maximum, and returns the delta actually applied.
                val scrollerPosition = captured as ScrollerPosition
                var delta = p1 as Float
                val offset = scrollerPosition.offset
                val target = offset.floatValue + delta
                val maximum = scrollerPosition.maximum
                // Keep the offset within [0, maximum].
                if (target > maximum.floatValue) {
                    // For example, with an offset of 40, a maximum of 100 and a delta of 70, the
                    // target 110 overshoots, so the delta becomes 60 and the offset ends at 100.
                    delta = maximum.floatValue - offset.floatValue
                } else if (target < 0f) {
                    // For example, with an offset of 40 and a delta of -50, the delta becomes -40
                    // and the offset ends at 0.
                    delta = -offset.floatValue
                }
                offset.floatValue = offset.floatValue + delta
                delta
            }
        }
    }
}
