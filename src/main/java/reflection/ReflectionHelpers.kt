/*
 * Builds a readable label for a constructor from its class's full name, its simple name and the
 * simple names of its parameter types.
 */
package reflection

import java.lang.reflect.Constructor

object ReflectionHelpers {
    /** For example "app.Foo#Foo(int, String)". */
    fun describe(constructor: Constructor<*>): String = constructor.declaringClass.let {
        it.name + "#" + it.simpleName + constructor.parameterTypes.joinToString(", ", "(", ")") { p -> p.simpleName }
    }
}
