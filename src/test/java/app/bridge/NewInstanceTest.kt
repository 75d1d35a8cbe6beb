/*
 * Checks how TypeSwitchAdapter creates objects. Kind 0 holds a class and makes an instance without
 * running any constructor, while the other kinds hold a no-argument constructor and call it.
 * Failures come back as RuntimeException; its message names the class and its cause is the
 * underlying reflective error.
 */
package app.bridge

import org.junit.Assert.*
import org.junit.Test

class NewInstanceTest {
    class NoDefault(val name: String) { val built = true }
    abstract class Abstract
    class Throwing { init { throw IllegalStateException("boom") } }
    class Hidden private constructor()

    @Test
    fun kindZeroMakesAnInstanceWithoutAConstructor() {
        /**
         * built stays false because its initializer belongs to the constructor, which never ran.
         */
        assertFalse((TypeSwitchAdapter(0, NoDefault::class.java).newInstance() as NoDefault).built)
        /**
         * An interface cannot be instantiated, so the message begins by naming it.
         */
        val e = assertThrows(RuntimeException::class.java) { TypeSwitchAdapter(0, Runnable::class.java).newInstance() }
        assertTrue(e.message!!.startsWith("Unable to create instance of interface java.lang.Runnable."))
    }

    @Test
    fun otherKindsCallTheNoArgConstructorAndReportFailures() {
        assertEquals(ArrayList<Any>(), TypeSwitchAdapter(1, ArrayList::class.java.getConstructor()).newInstance())
        fun fail(c: Class<*>) = assertThrows(RuntimeException::class.java) {
            TypeSwitchAdapter(1, c.getDeclaredConstructor()).newInstance()
        }
        val abstract = fail(Abstract::class.java)
        assertTrue(abstract.message!!.contains("NewInstanceTest\$Abstract"))
        assertTrue(abstract.cause is InstantiationException)
        val throwing = fail(Throwing::class.java)
        assertTrue(throwing.message!!.contains("NewInstanceTest\$Throwing"))
        assertEquals("boom", throwing.cause!!.message)
        // A private constructor is rejected with IllegalAccessException, which shows that the call
        // does not override access checks.
        assertTrue(fail(Hidden::class.java).cause is IllegalAccessException)
    }
}
