package de.calnotix.mvvmbase.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

private inline fun <reified T> Any.findGenericSuperclass(): ParameterizedType? {
    val type = javaClass.genericSuperclass

    // the direct superclass may already be the parameterized type that is looked for
    if (type is ParameterizedType && type.rawType == T::class.java) {
        return type
    }
    else {
        return type.findGenericSuperclass(T::class.java)
    }
}

/**
 * Walks up the superclass chain and returns the first parameterized superclass whose raw type is
 * targetType, or null if none is found.
 */
fun <T> Type.findGenericSuperclass(targetType: Class<T>): ParameterizedType? {
    var type = this
    while (type is Class<*> || type is ParameterizedType) {
        // A parameterized superclass that is not the target is walked on from its raw type.
        val typeClass = (if (type is ParameterizedType) type.rawType else type) as Class<*>
        // Object and interfaces have no generic superclass, so the walk ends with null there.
        type = typeClass.genericSuperclass ?: return null
        if (type is ParameterizedType && type.rawType == targetType) {
            return type
        }
    }
    return null
}
