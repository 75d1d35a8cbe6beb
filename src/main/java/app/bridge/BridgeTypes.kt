/*
 * Declares a check on a view's class and an allocator that creates objects through
 * sun.misc.Unsafe's allocateInstance, which is looked up by reflection once, when the companion
 * loads.
 */
package app.bridge

import android.view.View
import java.lang.reflect.Method

interface ViewClassMatcher {
    fun matchesAnyClass(view: View): Boolean
}

/** Makes instances without running any constructor, through the JVM's unsafe allocator. */
class InstanceAllocator(private val unsafe: Any, private val allocateInstance: Method) {
    fun allocate(clazz: Class<*>): Any = allocateInstance.invoke(unsafe, clazz)

    companion object {
        @JvmField
        val INSTANCE: InstanceAllocator = Class.forName("sun.misc.Unsafe").let {
            // theUnsafe is a private static field, so it must be made accessible before get(null)
            // can read it.
            val field = it.getDeclaredField("theUnsafe")
            field.isAccessible = true
            InstanceAllocator(field.get(null), it.getMethod("allocateInstance", Class::class.java))
        }
    }
}
