/*
 * Adapts many unrelated callback interfaces onto one class, which holds an integer `kind` and an
 * untyped `target` fixed at construction. Each callback casts `target` to the type it needs and
 * either does the work inline or hands off to a static helper on that type. Where one interface
 * method serves several roles (`accept`, `get`, `newInstance`, `onApplyWindowInsets`,
 * `onInputChanged`), `kind` chooses the branch and so decides which cast is applied. No state is
 * kept between calls apart from the two constructor values. A `kind`/`target` pair that does not
 * match the method being called fails with a `ClassCastException` at call time, not at
 * construction.
 */
package app.bridge

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

import com.stripe.android.challenge.confirmation.IntentConfirmationChallengeActivity
import com.stripe.android.challenge.confirmation.WebViewError
import com.stripe.android.challenge.confirmation.WebViewErrorHandler
import com.stripe.android.core.networking.NetworkTypeDetector
import com.stripe.android.model.Address
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import com.stripe.android.ui.core.cardscan.DefaultPaymentCardRecognitionClient
import com.stripe.android.view.CardValidCallback
import com.stripe.android.view.CardWidgetViewModel
import com.stripe.android.view.PaymentAuthWebViewActivity

import app.media.PolymorphicHolder

import callbacks.ValueCallback

import cardform.CardChangedEvent
import cardform.CardFieldView
import cardform.CardFormView
import cardform.PaymentIntentCallback
import cardform.PaymentLauncherHost
import cardform.SetupIntentCallback

import channel.MessageReplyHandler

import codec.CodecDetails
import codec.CodecMimeTypes
import codec.CodecScoreProvider

import collections.ListOps
import collections.MapOps

import content.ContentCompat

import cues.CueSink

import encoding.CueEncoder

import events.EventSink

import factories.ObjectFactory

import graphics.InsetValues

import inputcontent.InputContentImpl

import insets.InsetsCallback
import insets.InsetsDispatcher

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import keyboard.KeyEventResponder

import lists.ListFactory

import mappers.BrandMapper
import mappers.ErrorMaps

import observers.ApplyObserver
import observers.ResultObserver

import org.json.JSONException
import org.json.JSONObject

import pairs.KeyValue

import playback.ExtraRenderer
import playback.PlayerHost

import player.MediaRenderer
import player.PlayerDependency
import player.RendererOutput
import player.RendererSetFactory

import providers.ValueProvider

import recognition.RecognitionCallback

import reflection.ReflectionHelpers

import seek.SeekTimeConverter
import seek.StreamInfo

import snapshots.SnapshotRegistry

import subtitle.CueSample
import subtitle.SubtitleSampleWriter
import subtitle.ThrowHelpers
import subtitle.TimedCues

import tasks.FailureListener
import tasks.SuccessListener

import tracks.TrackEvent
import tracks.TrackFormat
import tracks.TrackListener

import util.Callback
import util.ItemConsumer
import util.MathUtil

import viewcompat.ContentBuilder
import viewcompat.InsetsSnapshot
import viewcompat.LegacyContentBuilder
import viewcompat.ViewContentSupport
import viewcompat.WindowInsetsHandler

/**
 * Both fields are public to Java callers and never reassigned. Each method trusts that `target`
 * has the concrete type it casts to, so the one instance is only valid for the interfaces whose
 * cast matches its target.
 */
class TypeSwitchAdapter(@JvmField val kind: Int, @JvmField val target: Any?) :
    ViewClassMatcher,
    MessageReplyHandler,
    WebViewErrorHandler,
    ValueProvider,
    FailureListener,
    SuccessListener,
    WindowInsetsHandler,
    CodecScoreProvider,
    CardValidCallback,
    PaymentLauncher.PaymentResultCallback,
    ValueCallback,
    Callback,
    RendererSetFactory,
    SeekTimeConverter,
    ObjectFactory,
    ItemConsumer {

    /**
     * Check if passed view is an instance of any of the held view classes.
     *
     * @param view - view to check.
     * @return true - if view is instance of any of the classes, false - otherwise.
     */
    override fun matchesAnyClass(view: View): Boolean {
        // `target` must be an array of classes here. An empty array makes the loop skip and the
        // method return false.
        val viewClasses = target as Array<out Class<*>>
        for (viewClass in viewClasses) {
            if (viewClass.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * For `kind` 19 the event becomes a sample on the writer. Every other kind passes the same
     * `TimedCues` straight to a `CueSink` target.
     */
    override fun accept(event: Any?) {
        when (kind) {
            19 -> {
                val queue = target as SubtitleSampleWriter
                val entry = event as TimedCues
                val media = CueSample(entry.startTimeUs, CueEncoder.encode(entry.cues, entry.durationUs))
                // The sample is appended to the queue whether or not it is written below, so
                // samples before the seek time are still recorded.
                queue.samples.add(media)
                val now = queue.seekTimeUs
                // Write right away when no seek time is set or the sample starts at or after it.
                if (now == -9223372036854775807L || entry.startTimeUs >= now) {
                    queue.writeSample(media)
                }
            }
            else -> (target as CueSink).onCues(event as TimedCues)
        }
    }

    /**
     * Returns 1 only when the codec's MIME type equals the format's sample MIME type or its
     * alternative, and `supportsFormat(component, false)` also accepts it. A MIME mismatch or an
     * unsupported format gives 0.
     */
    override fun filterEvent(event: Any?): Int {
        val component = target as TrackFormat
        event as CodecDetails
        if (event.mimeType == component.sampleMimeType || event.mimeType == CodecMimeTypes.alternativeMimeType(component)) {
            return if (event.supportsFormat(component, false)) 1 else 0
        }
        return 0
    }
    /**
     * Converts `timeUs` to a sample position, clamped to the range of the stream's samples.
     */
    override fun clampScaledTime(timeUs: Long): Long {
        val self = target as StreamInfo
        // The multiply comes before the divide so that whole-second precision is not lost. For
        // example, timeUs 2,500,000 at sampleRate 44,100 gives 110,250; with 100,000 total samples
        // this is clamped to 99,999, and a negative time is clamped to 0.
        return MathUtil.constrain(timeUs * self.sampleRate / 1000000L, 0L, self.totalSamples - 1L)
    }
    /**
     * The target is itself another adapter whose own target is the responder, so the result passes
     * through two casts. A null message, a missing "handled" key or a non-boolean value all end up
     * as false, so the responder is always called exactly once.
     */
    override fun onKeyEventAck(message: Any?) {
        val self = target as TypeSwitchAdapter
        val eventHandled = try {
            (message as JSONObject?)?.getBoolean("handled") ?: false
        } catch (e: JSONException) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: ${e.toString()}")
            false
        }
        (self.target as KeyEventResponder).onKeyEventHandled(eventHandled)
    }

    /**
     * `kind` 0 creates the object without running a constructor. Every other kind calls a stored
     * no-argument constructor through reflection.
     */
    override fun newInstance(): Any? {
        return when (kind) {
            0 -> {
                val clazz = target as Class<*>
                try {
                    // Any allocation failure is rethrown as a `RuntimeException` that names the
                    // class and keeps the original exception as its cause.
                    InstanceAllocator.INSTANCE.allocate(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz." +
                                " Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e,
                    )
                }
            }

            else -> {
                val constructor = target as Constructor<*>
                var instance: Any? = null
                try {
                    instance = constructor.newInstance()
                } catch (e: InstantiationException) {
                    ThrowHelpers.failWith(
                        "Failed to invoke constructor '", ReflectionHelpers.describe(constructor), "' with no args", e,
                    )
                } catch (e: InvocationTargetException) {
                    // The wrapped exception is replaced by its cause, so callers see the exception
                    // the constructor itself threw rather than the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionHelpers.describe(constructor) + "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e,
                    )
                }
                instance
            }
        }
    }

    override fun onError(e: Exception) {
        // The failure is forwarded together with the target, which acts as the result observer for
        // the card recognition client.
        DefaultPaymentCardRecognitionClient.onFailure(target as ResultObserver, e)
    }

    /**
     * Reading the current observers and storing the updated list both happen under the registry
     * lock, so the read-modify-write is atomic with respect to other code that holds the same
     * lock.
     */
    fun refreshList() {
        val self = target as ApplyObserver
        synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.observers = ListOps.update(self, SnapshotRegistry.observers as List<*>)
        }
    }

    /**
     * `kind` 6 asks the detector for a fresh value and `kind` 9 builds a view model through the
     * factory. `kind` 27 and the default case return the target object itself, only cast to the
     * expected type.
     */
    override fun get(): Any? {
        return when (kind) {
            6 -> (target as NetworkTypeDetector).invoke()
            9 -> CardWidgetViewModel.Factory.create(target as CardWidgetViewModel.Factory)
            27  -> target as PlayerDependency
            else -> target as TypeSwitchAdapter
        }
    }

    override fun createRenderers(
        eventHandler: Handler?,
        videoListener: RendererOutput?,
        audioListener: RendererOutput?,
        textRendererOutput: RendererOutput?,
        metadataRendererOutput: RendererOutput?
    ): Array<MediaRenderer?>? {
        val self = target as PlayerHost
        val base = PolymorphicHolder(self.context).createRenderers(
            eventHandler, videoListener, audioListener, textRendererOutput, metadataRendererOutput
        )
        // The base array must be non-null, otherwise `!!` throws before any copy is made.
        val size = base!!.size
        // `copyOf(size + 1)` keeps the base renderers in their order and adds one null slot at the
        // end, which the next line fills. For example, 4 base renderers become 5, with the extra
        // renderer at index 4.
        val renderers: Array<MediaRenderer?> = base.copyOf(size + 1)
        renderers[size] = ExtraRenderer(self)
        return renderers
    }

    /**
     * Turns content committed by an input method into a `ClipData` and offers it to the edit text.
     * The result is true only when `performReceiveContent` returns null, meaning no content was
     * left over.
     */
    fun commitInputContent(
        inputContentInfo: ContentCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        val self = target as AppCompatEditText
        val sdkInt = Build.VERSION.SDK_INT
        var opts = opts
        // The flag asks for read permission on the content URI.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.impl as InputContentImpl).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                // If the read permission cannot be obtained, the method returns false and nothing
                // is offered to the view.
                return false
            }

            val inputContentInfoObj = (inputContentInfo.impl as InputContentImpl).unwrap() as Parcelable?

            opts = if (opts == null) {
                Bundle()
            } else {
                Bundle(opts)
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoObj)
        }

        val inputContentInfoObj = inputContentInfo.impl as InputContentImpl

        val clip = ClipData(
            inputContentInfoObj.getDescription(),
            ClipData.Item(inputContentInfoObj.getContentUri())
        )

        // The content comes from the input method.
        val builder: ContentBuilder
        // On S and later the platform source constant is passed to the `ContentCompat`
        // constructor. On older releases the legacy builder receives the clip and source through
        // its fields before the shared link URI and extras calls below.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ContentCompat(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val legacyBuilder = LegacyContentBuilder(0)
            builder = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(inputContentInfoObj.getLinkUri())
        builder.setExtras(opts)
        return ViewContentSupport.performReceiveContent(self, builder.build()) == null
    }

    /**
     * The listener argument is cast on each call, and the stored event is handed to it unchanged.
     */
    override fun invoke(listener: Any?) {
        val self = target as TrackEvent
        (listener as TrackListener).onTrackEvent(self)
    }

    override fun onApplyWindowInsets(
        v: View?,
        windowInsets: InsetsSnapshot
    ): InsetsSnapshot {
        // `kind` 10 hands the insets to the payment web-view activity and skips the dispatcher
        // logic below entirely.
        if (kind == 10) {
            return PaymentAuthWebViewActivity.onApplyWindowInsets(
                target as PaymentAuthWebViewActivity,
                v,
                windowInsets
            )
        }

        val self = target as InsetsDispatcher
        val listeners = self.callbacks
        val inset = windowInsets.impl

        // `start` merges the insets currently reported for the two type masks, while `end` merges
        // the same masks ignoring visibility. These become the visible and stable values below.
        val start = InsetValues.combine(
            inset.getInsets(519),
            inset.getInsets(64)
        )
        val end = InsetValues.combine(
            inset.getInsetsIgnoringVisibility(519),
            inset.getInsetsIgnoringVisibility(64)
        )

        // Callbacks run only when either merged value differs from the one stored last time, so
        // repeated identical insets cause no notifications.
        if (start != self.visibleInsets || end != self.stableInsets) {
            self.visibleInsets = start
            self.stableInsets = end
            // Callbacks are visited from last to first. Each one receives both values before its
            // `onInsetsChanged` runs, so it never sees a half-updated pair.
            for (i in listeners.size - 1 downTo 0) {
                val item = listeners[i] as InsetsCallback
                item.visibleInsets = start
                item.stableInsets = end
                item.onInsetsChanged()
            }
        }

        // The insets are returned unchanged, so this handler never consumes them.
        return windowInsets
    }

    /**
     * `kind` 14 updates a `CardFieldView` and its shared details map; every other kind updates a
     * `CardFormView` and sends a change event.
     */
    override fun onInputChanged(
        isValid: Boolean,
        invalidFields: Set<CardValidCallback.Fields>
    ) {
        when (kind) {
            14 -> {
                val self = target as CardFieldView
                self.cardComplete = isValid
                val paramsMap = self.cardDetails
                val fields = self.binding
                paramsMap.put(
                    "validNumber",
                    CardFieldView.fieldState(
                        invalidFields,
                        CardValidCallback.Fields.Number,
                        fields.cardNumberEditText
                    ),
                )
                paramsMap.put(
                    "validCVC",
                    CardFieldView.fieldState(
                        invalidFields,
                        CardValidCallback.Fields.Cvc,
                        fields.cvcEditText
                    ),
                )
                paramsMap.put(
                    "validExpiryDate",
                    CardFieldView.fieldState(
                        invalidFields,
                        CardValidCallback.Fields.Expiry,
                        fields.expiryDateEditText
                    ),
                )
                // This brand comes from the number field and is written on every change. When the
                // card is valid it is overwritten below with the widget's brand, or with null.
                paramsMap.put("brand", BrandMapper.mapBrand(fields.cardNumberEditText.cardBrand))

                if (isValid) {
                    self.cardParams = self.cardInputWidget.paymentMethodCard
                    // An address is built only when card params were found, and its postal code is
                    // read from the details map rather than from the widget.
                    self.cardAddress = self.cardParams?.let {
                        Address.Builder()
                            .setPostalCode(paramsMap["postalCode"] as String?)
                            .build()
                    }

                    val params = self.cardInputWidget.paymentMethodCreateParams
                    if (params != null) {
                        paramsMap.put("brand", BrandMapper.mapBrand(self.cardInputWidget.brand))
                        paramsMap.put("last4", params.cardLast4())
                    } else {
                        paramsMap.put("brand", null)
                        paramsMap.put("last4", null)
                    }

                    self.sendCardDetails()
                } else {
                    self.cardParams = null
                    self.cardAddress = null
                    paramsMap.put("last4", null)
                    // Listeners are told in both branches, so a card that becomes incomplete also
                    // clears the stored params, address and last4.
                    self.sendCardDetails()
                }
            }
            else -> {
                val self = target as CardFormView
                val plugin = self.pluginContext

                // When the form reports valid input but yields no create params, nothing is sent
                // and the stored params and address stay as they were.
                if (isValid) {
                    self.cardForm.paymentMethodCreateParams?.let { params ->
                        val map = (params.toParamMap()["card"] as HashMap<String, Any?>)

                        // The card map must contain integer `exp_month` and `exp_year` values, or
                        // the casts fail. The last four digits, postal code and country fall back
                        // to empty strings when missing.
                        val cardMap = MapOps.linkedMapOf(
                            KeyValue("expiryMonth", map["exp_month"] as Int),
                            KeyValue("expiryYear", map["exp_year"] as Int),
                            KeyValue("last4", params.cardLast4().orEmpty()),
                            KeyValue("brand", BrandMapper.mapBrand(self.cardForm.brand)),
                            KeyValue(
                                "postalCode",
                                params.billingDetails?.address?.postalCode.orEmpty()
                            ),
                            KeyValue(
                                "country",
                                params.billingDetails?.address?.country.orEmpty()
                            ),
                        )

                        // The full number and CVC are included only when `includeFullDetails` is
                        // set, and that same flag is echoed in the event.
                        if (self.includeFullDetails) {
                            cardMap.put("number", map["number"] as String)
                            cardMap.put("cvc", map["cvc"] as String)
                        }

                        (PolymorphicHolder(plugin.messenger).second as EventSink?)?.send(CardChangedEvent(self.getId(), cardMap, isValid, self.includeFullDetails))

                        self.cardAddress = Address.Builder()
                            .setPostalCode(params.billingDetails?.address?.postalCode)
                            .setCountry(params.billingDetails?.address?.country)
                            .build()

                        val paymentMethodCard = self.formBinding.cardMultilineWidget.paymentMethodCard
                        // A null multiline card leaves the previously stored params in place,
                        // while the address above is always replaced.
                        if (paymentMethodCard != null) {
                            self.cardParams = paymentMethodCard
                        }
                    }
                } else {
                    // Invalid input clears both stored values and sends an event with null
                    // details, so the receiver still learns that the card became invalid.
                    self.cardParams = null
                    self.cardAddress = null

                    (PolymorphicHolder(plugin.messenger).second as EventSink?)?.send(CardChangedEvent(self.getId(), null, isValid, self.includeFullDetails))
                }
            }
        }
    }

    /**
     * A completed result triggers a fetch of the intent, expanding "payment_method". The secret
     * used is the first non-null one in this order: payment intent client secret, next-action
     * payment secret, setup intent client secret, next-action setup secret.
     */
    override fun onPaymentResult(paymentResult: PaymentResult) {
        val host = target as PaymentLauncherHost

        if (paymentResult is PaymentResult.Completed) {
            val clientSecret = host.paymentIntentClientSecret
            if (clientSecret != null) {
                host.stripe.retrievePaymentIntent(clientSecret, host.stripeAccountId, ListFactory.singletonList("payment_method"), PaymentIntentCallback(host))
                return
            }

            val nextActionSecret = host.nextActionPaymentIntentSecret
            if (nextActionSecret != null) {
                host.stripe.retrievePaymentIntent(nextActionSecret, host.stripeAccountId, ListFactory.singletonList("payment_method"), PaymentIntentCallback(host))
                return
            }

            val setupSecret = host.setupIntentClientSecret
            if (setupSecret != null) {
                host.stripe.retrieveSetupIntent(setupSecret, host.stripeAccountId, ListFactory.singletonList("payment_method"), SetupIntentCallback(host))
            } else {
                val nextActionSetupSecret = host.nextActionSetupIntentSecret
                if (nextActionSetupSecret != null) {
                    host.stripe.retrieveSetupIntent(nextActionSetupSecret, host.stripeAccountId, ListFactory.singletonList("payment_method"), SetupIntentCallback(host))
                } else {
                    // A completed result with none of the four secrets throws instead of reporting
                    // to the promise.
                    throw Exception("Failed to create Payment Launcher. No client secret provided.")
                }
            }

        } else if (paymentResult is PaymentResult.Canceled) {
            // Cancel and failure are both reported through the optional promise; if there is no
            // promise, nobody is told.
            host.promise?.postOnMainThread(ErrorMaps.createError("Canceled", null, null, null, null, null))

        } else if (paymentResult is PaymentResult.Failed) {
            host.promise?.postOnMainThread(ErrorMaps.fromThrowable(paymentResult.throwable))
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
    /**
     * A successful result is forwarded together with the target, which acts as the recognition
     * callback.
     */
    override fun onSuccess(value: Any?) {
        DefaultPaymentCardRecognitionClient.onSuccess(target as RecognitionCallback, value)
    }

    /**
     * Web-view errors are handed to the challenge activity held as the target.
     */
    override fun invoke(webViewError: WebViewError) {
        IntentConfirmationChallengeActivity.onWebViewError(target as IntentConfirmationChallengeActivity, webViewError)
    }
}
