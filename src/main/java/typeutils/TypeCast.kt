/*
 * Checks a value against a runtime class before casting, so a mismatch surfaces as a
 * ClassCastException that names the target class.
 */
package typeutils

import kotlin.reflect.KClass

/**
 * A function that takes a [value] in an [Any] container and tries to cast it to a [SERIALIZABLE] containment given a certain [kClass].
 *
 * @return [SERIALIZABLE] containment if success
 * @throws ClassCastException if the cast cannot be done
 */
@Suppress("UNCHECKED_CAST")
fun <SERIALIZABLE : Any> cast(kClass: KClass<SERIALIZABLE>, value: Any?) = if (!kClass.isInstance(value))
    /**
     * A null value is never an instance, so null always throws. For example, cast(String::class,
     * 5) fails naming kotlin.String.
     */
    throw ClassCastException("Value cannot be cast to " + kClass.qualifiedName)
else
    value as SERIALIZABLE
