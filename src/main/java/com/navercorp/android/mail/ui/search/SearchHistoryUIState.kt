/*
 * Holds one saved search as a list of field and word pairs and turns it into either a display
 * string or a DetailedSearchWord request. Items are read in list order, so when several items set
 * the same target, the later one wins.
 */
package com.navercorp.android.mail.ui.search

data class SearchHistoryUIState constructor(
    val searchHistoryItem: List<SearchHistoryWordUIState>,
    val sn: Int = -1
) {
    /**
     * An all word takes priority over a match word, which is wrapped in double quotes; with
     * neither, the result is null. Example: [match foo, all bar] gives bar.
     */
    fun getSearchWord(): String? {
        var base: String? = null
        var matched: String? = null
        searchHistoryItem.forEach { item ->
            item.run {
                when (type) {
                    SearchField.all -> base = searchWord
                    SearchField.match -> matched = "\"" + searchWord + "\""
                    else -> {}
                }
            }
        }
        return base ?: matched
    }

    fun toSearchRequest(): DetailedSearchWord {
        // Every request built here uses folder SN -1 and an empty folder name.
        val result = DetailedSearchWord()
        result.folderSN = -1
        result.folderName = ""
        searchHistoryItem.forEach { item ->
            when (item.type) {
                SearchField.all -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }

                SearchField.subject -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }

                SearchField.body -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }

                SearchField.match -> {
                    result.contentType = item.type
                    result.content = "\"" + item.searchWord + "\""
                }

                // from and to items fill only the name fields and leave contentType and content as
                // other items set them.
                SearchField.from -> {
                    result.senderName = item.searchWord
                }

                SearchField.to -> {
                    result.recipientName = item.searchWord
                }

                SearchField.toCC -> {
                    result.contentType = item.type
                    result.recipientName = item.searchWord
                }

                SearchField.attach -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }

                SearchField.subjectBody -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }

                SearchField.subjectBodyAttach -> {
                    result.contentType = item.type
                    result.content = item.searchWord
                }
            }
        }
        return result;
    }

    /**
     * Kept empty so that toSearchWordList can be declared as an extension on it.
     */
    companion object {
    }
}
