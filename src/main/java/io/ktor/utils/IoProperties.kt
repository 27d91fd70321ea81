/*
 * Reads integer settings from system properties and builds atomic updaters for long fields named
 * by Kotlin properties.
 */
package io.ktor.utils

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import kotlin.reflect.KProperty1

/**
 * A missing, non-numeric or forbidden property under the "io.ktor.utils.io." prefix yields
 * default.
 */
internal fun getIntSystemProperty(name: String, default: Int): Int = try {
    System.getProperty("io.ktor.utils.io.$name")?.toIntOrNull() ?: default
} catch (_: SecurityException) {
    default
}

internal inline fun <reified Owner> createAtomicLongFieldUpdater(p: KProperty1<Owner, Long>): AtomicLongFieldUpdater<Owner> {
    // The named field must be a volatile long declared in Owner, otherwise newUpdater throws.
    return AtomicLongFieldUpdater.newUpdater(Owner::class.java, p.name) // reflection
}
