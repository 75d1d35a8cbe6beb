/*
 * Checks TypeSwitchAdapter jobs on views under Robolectric: matching a view against held classes,
 * passing changed window insets to callbacks, committing input-method content to a text view, and
 * adding an apply observer to the snapshot registry only while holding its lock.
 */
package app.bridge

import android.content.ClipDescription
import android.graphics.Insets
import android.net.Uri
import android.os.*
import android.view.*
import android.view.inputmethod.InputContentInfo
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import app.graphics.InsetValues
import app.insets.WindowInsetsHolder
import com.android.internal.inputmethod.IInputContentUriToken
import content.ContentCompat
import inputcontent.InputContentImpl
import insets.*
import observers.ApplyObserver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import snapshots.SnapshotRegistry
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun viewMatchesAnyHeldClass() {
        // The adapter holds an array of classes and reports whether the view is an instance of any
        // of them. An empty array matches nothing.
        fun m(vararg c: Class<*>) = TypeSwitchAdapter(0, c).matchesAnyClass(ImageView(context))
        assertEquals(listOf(true, false, false), listOf(m(AppCompatEditText::class.java, View::class.java), m(AppCompatEditText::class.java), m()))
    }

    @Test
    fun changedInsetsReachCallbacksFromTheEnd() {
        val d = InsetsDispatcher()
        val told = mutableListOf<Any?>()
        // Two callbacks are added, tagged 0 and 1, and the expected output shows that the last one
        // added is told first.
        for (n in 0..1) d.callbacks += object : InsetsCallback() {
            override fun onInsetsChanged() { told.addAll(listOf(n, visibleInsets, stableInsets)) }
        }
        fun send(v: Int, s: Int) = WindowInsetsHolder(WindowInsets.Builder()
            .setInsets(519, Insets.of(1, 2, 3, v)).setInsets(64, Insets.of(5, 0, 0, 0))
            .setInsetsIgnoringVisibility(519, Insets.of(1, 2, 3, s)).setInsetsIgnoringVisibility(64, Insets.of(0, 6, 0, 0))
            .build()).let { assertSame(it, TypeSwitchAdapter(0, d).onApplyWindowInsets(null, it)) }
        // Each side of the visible and stable values is the larger of the two inset types. For
        // example, visible left is 5, taken from (5,0,0,0) over 1, and stable top is 6, taken from
        // (0,6,0,0) over 2. Each change tells callback 1 and then callback 0.
        fun told(v: Int, s: Int) = listOf(InsetValues(5, 2, 3, v), InsetValues(1, 6, 3, s)).let { listOf(1) + it + 0 + it }
        // The second identical send tells nobody, because callbacks run only when the visible or
        // stable values change. The insets are still returned every time.
        send(4, 9); send(4, 9); send(4, 8); send(5, 8)
        assertEquals(told(4, 9) + told(4, 8) + told(5, 8), told)
    }

    @Test
    fun committedContentReachesTextView() {
        val view = AppCompatEditText(context)
        var got: ContentInfo? = null
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, c -> got = c; null }
        val uri = Uri.parse("content://a/1")
        val info = InputContentInfo(uri, ClipDescription("d", arrayOf("image/png")), Uri.parse("https://l"))
        var asked = 0
        var fail = false
        info.setUriToken(object : IInputContentUriToken.Stub() {
            override fun take() { asked++; if (fail) throw RemoteException() }
            override fun release() {}
        })
        val opts = Bundle().apply { putInt("k", 1) }
        fun commit(flags: Int) = TypeSwitchAdapter(0, view).commitInputContent(ContentCompat(InputContentImpl(info)), flags, opts)
        for (flags in 0..1) {
            // Both flag values succeed and deliver source 2, the content URI, the link and the
            // caller's extras. Only flag 1 takes the URI permission (asked reaches 1) and adds the
            // input content info to the extras.
            assertTrue(commit(flags))
            got!!.run { assertEquals(listOf(2, uri, "https://l", 1, flags, info.takeIf { flags == 1 }), listOf(source, clip.getItemAt(0).uri, "$linkUri",
                extras!!.getInt("k"), asked, extras!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))) }
        }
        // The caller's bundle is left unchanged, so the extras the view received are a separate
        // bundle.
        assertEquals(setOf("k"), opts.keySet())
        fail = true; got = null
        // If taking the permission throws, commit returns false and the view receives nothing.
        assertFalse(commit(1))
        assertNull(got)
    }

    @Test
    fun observerIsAddedUnderRegistryLock() {
        val (a, b) = List(2) { object : ApplyObserver {} }
        SnapshotRegistry.observers = listOf(a)
        // The worker must wait for the lock. While the test holds it, the list stays [a] even
        // after 300 ms, and b is appended only once the lock is released.
        val t = thread(start = false) { TypeSwitchAdapter(0, b).refreshList() }
        synchronized(SnapshotRegistry.lock) { t.start(); t.join(300); assertEquals(listOf(a), SnapshotRegistry.observers) }
        t.join()
        assertEquals(listOf(a, b), SnapshotRegistry.observers)
    }
}
