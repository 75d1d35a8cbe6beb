package reflection

import java.lang.reflect.Constructor

object ReflectionHelpers {
    /** Limits which classes reflection may reach; null when nothing is limited. */
    var accessFilter: ((Class<*>) -> Boolean)? = null

    /** For example "app.Foo(int, String)". */
    fun describe(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }
}
