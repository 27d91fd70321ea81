/*
 * Turns one stored search history record into the list of field and word pairs that
 * SearchHistoryUIState holds, with at most one entry for each keyword field of the record.
 */
package com.navercorp.android.mail.ui.search

import search.history.model.SearchHistoryData

/**
 * Returns an empty list when data.elements is null. Entries are appended in a fixed order that
 * ends with match and then all. Because toSearchRequest lets later items overwrite contentType and
 * content, an all keyword wins over any earlier content keyword.
 */
fun SearchHistoryUIState.Companion.toSearchWordList(data: SearchHistoryData): List<SearchHistoryWordUIState> {
    val resultList: MutableList<SearchHistoryWordUIState> = mutableListOf()
    data.elements?.run {
        // Each keyword goes through the same filter: null or zero-length strings are skipped,
        // while whitespace-only strings still pass. Example: fromKeyword kim, subjectKeyword empty
        // and allKeyword report give [from kim, all report].
        fromKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.from,
                    it
                )
            )
        }
        toKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.to,
                    it
                )
            )
        }
        // The combined to-and-cc keyword maps to SearchField.toCC, which toSearchRequest stores as
        // a recipient name.
        toAndCcKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.toCC,
                    it
                )
            )
        }
        subjectKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.subject,
                    it
                )
            )
        }
        bodyKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.body,
                    it
                )
            )
        }
        // attach, subjectBody and subjectBodyAttach each map to the field of the same name, which
        // toSearchRequest treats as content.
        attachKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.attach,
                    it
                )
            )
        }
        subjectBodyKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.subjectBody,
                    it
                )
            )
        }
        subjectBodyAttachKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.subjectBodyAttach,
                    it
                )
            )
        }
        // match is appended before all, so toSearchRequest ends with the all keyword when a record
        // has both.
        matchKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.match,
                    it
                )
            )
        }
        allKeyword?.let {
            if (0 < it.length) {
                it
            } else {
                null
            }
        }?.let {
            resultList.add(
                SearchHistoryWordUIState(
                    SearchField.all,
                    it
                )
            )
        }
    }
    return resultList
}
