package reflection

import java.lang.reflect.Constructor

object ReflectionHelpers {
    /** Limits which classes reflection may reach; null when nothing is limited. */
    var accessFilter: ((Class<*>) -> Boolean)? = null

    /** For example "app.Foo#Foo(int, String)". */
    fun describe(constructor: Constructor<*>): String = constructor.declaringClass.let {
        it.name + "#" + it.simpleName + constructor.parameterTypes.joinToString(", ", "(", ")") { p -> p.simpleName }
    }
}
