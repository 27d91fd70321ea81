/*
 * Hands a URL to the first registered listener whose filter matches it and returns that listener's
 * answer. Groups are tried in a fixed order, predicates first, then UrlFilter rules against the
 * parsed Uri, then regex patterns, and within a group in the order they were added.
 */
package com.navercorp.nid.webkit

import android.net.Uri
import android.util.Pair

import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener
import com.navercorp.nid.webkit.listeners.UrlPredicate

import java.util.LinkedList
import java.util.regex.Pattern

class NidFilterSet {
    private val urlFilters = LinkedList<Pair<UrlFilter, OnFilteredUrlListener>>()
    private val predicateFilters = LinkedList<Pair<UrlPredicate, OnFilteredUrlListener>>()
    private val patternFilters = LinkedList<Pair<String, OnFilteredUrlListener>>()

    fun addUrlFilter(filter: UrlFilter, listener: OnFilteredUrlListener) {
        urlFilters.add(Pair(filter, listener))
    }

    fun addUrlFilter(predicate: UrlPredicate, listener: OnFilteredUrlListener) {
        predicateFilters.add(Pair(predicate, listener))
    }

    /**
     * Returns the matched listener's onMatchedUrl result, or false when nothing matches; once a
     * filter matches, no later filter is tried, even when its listener returns false.
     */
    fun checkFilters(url: String): Boolean {
        if (predicateFilters.size > 0) {
            for (pair in predicateFilters) {
                if (pair.first.predicate(url)) {
                    return pair.second.onMatchedUrl(url)
                }
            }
        }

        if (urlFilters.size > 0) {
            // Parsed once and shared by every UrlFilter check; match returns -1 on a miss.
            val uri = Uri.parse(url)
            for (pair in urlFilters) {
                if (pair.first.match(uri) != -1) {
                    return pair.second.onMatchedUrl(url)
                }
            }
        }

        return if (patternFilters.size > 0) {
            for (pair in patternFilters) {
                // Pattern.matches needs the whole URL to match the regex, not just a part of it.
                if (Pattern.matches(pair.first, url)) {
                    return pair.second.onMatchedUrl(url)
                }
            }
            false
        } else {
            false
        }
    }
}
