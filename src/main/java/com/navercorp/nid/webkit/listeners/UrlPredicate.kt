/*
 * Single-method Boolean test on a URL string, usable as a lambda wherever filters accept
 * predicates.
 */
package com.navercorp.nid.webkit.listeners

fun interface UrlPredicate {
    fun predicate(url: String): Boolean
}
