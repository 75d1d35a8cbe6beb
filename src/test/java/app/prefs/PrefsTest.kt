/*
 * Checks the preference store's suspend blocks under Robolectric by handing each one to
 * runBlocking and then reading what it left behind. PrefsStringWriter and PrefsStringReader
 * exchange strings by key name. PrefsValueWriter either stores a boolean or animates an
 * Animatable. PrefsKeyFlowMapper turns each value sent to it into something for a downstream
 * collector. Readers report through a Ref.ObjectRef, which is filled before runBlocking returns.
 * Suppressing INVISIBLE_REFERENCE lets the tests build DataStore's internal state classes Data,
 * ReadException, UnInitialized and Final directly.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.prefs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MonotonicFrameClock
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    /**
     * JUnit makes a new test instance for each method, so each test wraps the Robolectric
     * application in a store of its own.
     */
    private val store = PreferencesStore(RuntimeEnvironment.getApplication())

    /**
     * The variant picks the read style. The tests expect variants 0 to 2 to give the stored string
     * or null, and variant 3 to give a Boolean telling whether the key holds a value.
     */
    private fun read(key: String, variant: Int): Any? {
        val result = Ref.ObjectRef<Any?>()
        runBlocking(block = PrefsStringReader(key, store, result, variant))
        return result.element
    }

    @Test
    fun writtenStringIsReadBackByEveryVariant() {
        // All three variants write to one store, so the later write of "three" to a replaces
        // "one", whichever variant made each write.
        runBlocking(block = PrefsStringWriter(store, "a", "one", 0))
        runBlocking(block = PrefsStringWriter(store, "b", "two", 1))
        runBlocking(block = PrefsStringWriter(store, "a", "three", 2))
        assertEquals("three", read("a", 0))
        assertEquals("two", read("b", 1))
        assertEquals("three", read("a", 2))
        assertEquals(true, read("a", 3))
    }

    @Test
    fun keyNeverWrittenReadsAsAbsent() {
        assertEquals(null, read("missing", 0))
        assertEquals(null, read("missing", 1))
        assertEquals(false, read("missing", 3))
    }

    @Test
    fun valueWriterStoresBooleanAndAnimates() {
        runBlocking(block = PrefsValueWriter("flag", store, true))
        // Reads the first DataStore snapshot directly, to show the value went in under a boolean
        // key named flag.
        val stored = runBlocking { store.context.dataStore.data.first() }
        assertEquals(true, stored[booleanPreferencesKey("flag")])

        // animateTo needs a MonotonicFrameClock in the coroutine context. This one moves 16 ms per
        // frame, so the 100 ms tween finishes after a few frames instead of in real time.
        val clock = object : MonotonicFrameClock {
            var now = 0L
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
                now += 16_000_000L
                return onFrame(now)
            }
        }
        // true must end the animation at 1.0, and false at 0.8.
        for ((flag, target) in listOf(true to 1.0f, false to 0.8f)) {
            val animatable = Animatable(0f)
            runBlocking(clock, PrefsValueWriter(animatable, flag, tween(100)))
            assertEquals(target, animatable.value)
        }
    }

    private fun mapped(mode: Int, vararg values: Any?): List<Any?> {
        val out = mutableListOf<Any?>()
        // Whatever the mapper sends downstream lands in out, in order.
        val mapper = PrefsKeyFlowMapper(FlowCollector { out.add(it) }, mode)
        runBlocking { values.forEach { mapper.emit(it) } }
        return out
    }

    @Test
    fun mapperEmitsKeysDropsNullsAndUnwrapsStates() {
        val key = stringPreferencesKey("k")
        // Mode 0 maps Preferences to its key set: empty for emptyPreferences, and {k} once k is
        // set.
        assertEquals(listOf(emptySet<Any>(), setOf(key)), mapped(0, emptyPreferences(), preferencesOf(key to "v")))
        // Mode 1 forwards non-null values and drops nulls.
        assertEquals(listOf("x"), mapped(1, null, "x", null))
        // Mode 2 unwraps a Data state to its value, and for a ReadException it throws the very
        // cause the exception carries.
        assertEquals(listOf("data"), mapped(2, Data("data", "data".hashCode(), 0)))

        val failure = IOException("read failed")
        assertSame(failure, runCatching { mapped(2, ReadException<Any>(failure, 0)) }.exceptionOrNull())
        // Mode 5 refuses both UnInitialized and Final with an IllegalStateException whose message
        // starts with the DataStore bug text.
        for (state in listOf(UnInitialized, Final<Any>(failure))) {
            val error = runCatching { mapped(5, state) }.exceptionOrNull()
            assertTrue(error is IllegalStateException && error.message!!.startsWith("This is a bug in DataStore"))
        }
    }
}
