/*
 * Checks that findGenericSuperclass climbs a class's superclass chain to the parameterized form of
 * the given target class, and that it yields null where the target is not in the chain.
 */
package de.calnotix.mvvmbase.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ReflectionUtilsTest {
    open class Base<T>
    open class Mid<T> : Base<T>()
    open class NonGeneric : Base<Long>()
    class Direct : Base<Int>()
    class ThroughPlain : NonGeneric()
    class ThroughParameterized : Mid<String>()

    private fun typeArgument(type: Class<*>) =
            type.findGenericSuperclass(Base::class.java)?.actualTypeArguments?.single()

    @Test
    fun `finds the parameterized target anywhere in the superclass chain`() {
        assertEquals(Int::class.javaObjectType, typeArgument(Direct::class.java))
        assertEquals(Long::class.javaObjectType, typeArgument(ThroughPlain::class.java))
        /**
         * Mid hands its own type variable up to Base, so the argument found is Mid's T and not
         * String.
         */
        assertEquals(Mid::class.java.typeParameters.single(), typeArgument(ThroughParameterized::class.java))
        assertNull(typeArgument(String::class.java))
    }
}
