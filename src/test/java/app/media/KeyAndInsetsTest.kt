/*
 * Checks three PolymorphicHolder jobs under Robolectric: sending key events over a key channel and
 * routing its replies to a result callback, applying window insets to a view's padding and margins
 * and to a bottom sheet behavior, and loading a constraint set from XML into a sparse array under
 * its id.
 */
package app.media

import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.XmlResourceParser
import android.graphics.Insets
import android.util.*
import android.view.*
import android.view.ViewGroup.*
import android.view.KeyEvent.*
import app.channel.KeyChannel
import app.constraints.ConstraintSetData
import app.insets.WindowInsetsHolder
import app.render.Padding
import app.results.ResultCallback
import channel.MessageReplyHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class KeyAndInsetsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<Boolean>()
    private val callback = object : ResultCallback() { override fun onResult(handled: Boolean) { results += handled } }

    @Test
    fun keyEventsGoThroughChannelAndRepliesReachCallback() {
        val sent = mutableListOf<Map<String, Any>>()
        val replies = mutableListOf<MessageReplyHandler>()
        // Each sent message and its reply handler are captured, so replies can be played back
        // later.
        val h = PolymorphicHolder(KeyChannel { m, r -> sent += m; replies += r })
        for (e in listOf(KeyEvent(0, 0, 0, KEYCODE_A, 2, META_SHIFT_ON, 3, 4, 5, 6), KeyEvent(ACTION_UP, KEYCODE_B), KeyEvent(ACTION_MULTIPLE, KEYCODE_A)))
            h.handleKeyEvent(e, callback)
        // The down event carries device 3, scan code 4, flags 5 and source 6 from the constructor.
        // With shift held, codePoint is 65 for A, while plainCodePoint is 97 for the unshifted a.
        assertEquals(mapOf("type" to "keydown", "keymap" to "android", "flags" to 5, "plainCodePoint" to 97, "codePoint" to 65,
            "keyCode" to 29, "scanCode" to 4, "metaState" to 1, "character" to "A", "source" to 6, "deviceId" to 3, "repeatCount" to 2), sent[0])
        // Key up sends codePoint 98 for b. The ACTION_MULTIPLE event is never sent, so only two
        // messages go out.
        assertEquals(listOf("keyup", 98, "b", 2), listOf("type", "codePoint", "character").map(sent[1]::get) + sent.size)
        replies[0].onKeyEventAck(JSONObject("{\"handled\":true}"))
        for (m in listOf(JSONObject("{\"handled\":false}"), null, JSONObject("{}"))) replies[1].onKeyEventAck(m)
        // The first false comes from the ACTION_MULTIPLE event, which is answered at once. After
        // that, handled true gives true, while handled false, a null reply and a reply without the
        // field all give false.
        assertEquals(listOf(false, true, false, false, false), results)
    }

    @Test
    fun bottomSheetFollowsInsets() {
        // RTL support is turned on for the app, so the layout direction set later takes effect.
        with(context.applicationInfo) { flags = flags or ApplicationInfo.FLAG_SUPPORTS_RTL }
        val b = BottomSheetBehavior()
        // The behavior is reached through the callback, which is passed to every apply.
        callback.behavior = b
        val insets = WindowInsetsHolder(WindowInsets.Builder().setInsets(519, Insets.of(1, 2, 3, 4)).setInsets(32, Insets.of(0, 0, 0, 7)).build())
        var relayouts = 0
        val v = object : View(context) { override fun setLayoutParams(p: LayoutParams) { relayouts++; super.setLayoutParams(p) } }
        val m = MarginLayoutParams(0, 0)
        v.layoutParams = m
        v.setPadding(100, 200, 300, 400)
        fun apply(vararg expected: Int) {
            // Padding(10, 20, 30) is the base start, end and bottom padding that the insets are
            // added to. The insets themselves are returned unchanged.
            assertSame(insets, PolymorphicHolder(0, callback, Padding(10, 20, 30)).onApplyWindowInsets(v, insets))
            assertEquals(expected.toList(), listOf(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom,
                m.leftMargin, m.topMargin, m.rightMargin, relayouts, b.insetTop, b.insetBottom, b.gestureInsetBottom, b.refreshes))
        }
        // With no flags set, padding and margins are untouched. relayouts stays at 1, a count that
        // came from the layoutParams assignment above, and insetTop takes the top inset 2.
        apply(100, 200, 300, 400, 0, 0, 0, 1, 2, 0, 0, 0)
        b.run {
            paddingBottomSystemWindowInsets = true; paddingLeftSystemWindowInsets = true; paddingRightSystemWindowInsets = true
            marginLeftSystemWindowInsets = true; marginRightSystemWindowInsets = true; marginTopSystemWindowInsets = true
        }
        // With the flags on, left padding is 10+1=11, right is 20+3=23 and bottom is 30+4=34,
        // while top has no flag and keeps 200. The margins take 1, 2 and 3 with one more relayout,
        // insetBottom becomes 4 and the behavior refreshes once.
        apply(11, 200, 23, 34, 1, 2, 3, 2, 2, 4, 0, 1)
        b.paddingBottomSystemWindowInsets = false
        callback.trackGestureInsets = true
        v.layoutDirection = View.LAYOUT_DIRECTION_RTL
        v.setPadding(0, 200, 0, 99)
        // In RTL the base start and end padding swap sides, giving left 20+1=21 and right 10+3=13.
        // Bottom keeps the 99 just set because its flag is off. The margins are unchanged, so
        // there is no relayout, and the gesture bottom inset 7 is now tracked.
        apply(21, 200, 13, 99, 1, 2, 3, 2, 2, 4, 7, 2)
    }

    private fun parser(xml: String): XmlResourceParser {
        val p = Xml.newPullParser().apply { setInput(StringReader(xml)); next() }
        // Wraps a pull parser as an XmlResourceParser that reads attributes straight from the
        // parser.
        return object : XmlResourceParser, XmlPullParser by p, AttributeSet by Xml.asAttributeSet(p) {
            override fun getAttributeCount() = p.attributeCount
            override fun getAttributeName(i: Int) = p.getAttributeName(i)
            override fun getAttributeValue(i: Int) = p.getAttributeValue(i)
            override fun getAttributeValue(ns: String?, name: String?) = p.getAttributeValue(ns, name)
            override fun getPositionDescription() = p.positionDescription
            override fun getAttributeNamespace(i: Int) = p.getAttributeNamespace(i)
            override fun close() {}
        }
    }

    @Test
    fun constraintSetIsLoadedUnderItsId() {
        val sets = SparseArray<ConstraintSetData>()
        val h = PolymorphicHolder(0, sets)
        // With the package name android, @+id/content and @+id/title resolve to the platform ids
        // checked below.
        val sys = object : ContextWrapper(context) { override fun getPackageName() = "android" }
        h.loadConstraintSet(sys, parser("""<ConstraintSet id="@+id/content"><Constraint id="@1" layout_width="5"><Layout
layout_height="6"/><Motion transitionEasing="linear"/><PropertySet alpha="0.5"/><Transform rotation="90"/><CustomAttribute
attributeName="c" customIntegerValue="4"/><CustomAttribute attributeName="b" customColorValue="@17170443"/></Constraint>
<Barrier id="@2"/><Guideline id="@+id/title"/><ConstraintOverride id="@4"/></ConstraintSet>"""))
        val c = sets[android.R.id.content].constraints
        // Every child element is stored under its own id, whatever its tag.
        assertEquals(setOf(1, 2, android.R.id.title, 4), c.keys)
        assertEquals(1, c[2]!!.layout.helperType)
        c[1]!!.run {
            // Attributes from the Constraint tag and its Layout child merge into one map, each
            // other child tag fills its own group, and the custom color value is stored as -1.
            assertEquals(listOf(mapOf("layout_width" to "5", "layout_height" to "6"), "linear", 0.5f, 90f, mapOf("c" to 4, "b" to -1), false, false),
                listOf(layout.values, motion.transitionEasing, propertySet.alpha, transform.rotation, customAttributes, layout.isGuideline, override))
        }
        // Guideline sets isGuideline, and ConstraintOverride sets override.
        assertTrue(c[android.R.id.title]!!.layout.isGuideline && c[4]!!.override)
        h.loadConstraintSet(context, parser("<ConstraintSet id=\"@7\"/>"))
        h.loadConstraintSet(context, parser("<ConstraintSet id=\"@\"/>"))
        // An id of just @ is stored under -1.
        assertTrue(sets[7] != null && sets[-1] != null)
        val e = assertThrows(RuntimeException::class.java) { h.loadConstraintSet(context, parser("<ConstraintSet id=\"@8\">\n<Layout/></ConstraintSet>")) }
        // An element outside any Constraint throws with this message, and the set with id 8 is not
        // kept.
        assertEquals("XML parser error must be within a Constraint 2", e.message)
        assertNull(sets[8])
    }
}
