/*
 * Single-method callback that receives a matched URL and returns a Boolean; lambdas can implement
 * it.
 */
package com.navercorp.nid.webkit.listeners

fun interface OnFilteredUrlListener {
    fun onMatchedUrl(url: String): Boolean
}
