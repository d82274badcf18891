/*
 * Converts between Kotlin and Java class objects. javaObjectType turns a KClass into its Java
 * class, swapping any primitive class for its boxed wrapper, and kotlinClass goes the other way
 * through the Kotlin reflection runtime.
 */
package classmap

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Example: Int::class holds the primitive class named "int", so this yields java.lang.Integer,
 * while String::class passes through unchanged.
 */
val <T: Any> KClass<T>.javaObjectType: Class<T>
    get() = boxedType((this as ClassBasedDeclarationContainer).jClass) as Class<T>

// Outside the KClass receiver, so `java.lang` names the package and not the `KClass.java` extension
private fun boxedType(it: Class<*>): Class<*> =
        when (it.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char"    -> java.lang.Character::class.java
            "byte"    -> java.lang.Byte::class.java
            "short"   -> java.lang.Short::class.java
            "int"     -> java.lang.Integer::class.java
            "float"   -> java.lang.Float::class.java
            "long"    -> java.lang.Long::class.java
            "double"  -> java.lang.Double::class.java
            "void"    -> java.lang.Void::class.java
            else      -> it
        }

val <T: Any> Class<T>.kotlinClass: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
