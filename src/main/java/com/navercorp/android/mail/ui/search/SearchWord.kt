/*
 * Wraps a query as either a single total keyword or detailed criteria. ofTabBarType builds one
 * from the chosen tab scope, and searchText reads one string back out.
 */
package com.navercorp.android.mail.ui.search

data class SearchWord(
    val total: String? = null,
    val detailedSearchWord: DetailedSearchWord? = null
) {

    companion object {
        /**
         * Each scope fills exactly one field. For example, sender with "kim" gives total null and
         * a DetailedSearchWord whose senderName is "kim". A non-null total, even "", is returned
         * by searchText before any detailed field.
         */
        fun ofTabBarType(tabBarType: SearchScope, keyword: String): SearchWord =
            when (tabBarType) {
                SearchScope.all -> SearchWord(total = keyword)
                SearchScope.sender -> SearchWord(detailedSearchWord = DetailedSearchWord(senderName = keyword))
                SearchScope.recipient -> SearchWord(detailedSearchWord = DetailedSearchWord(recipientName = keyword))
                SearchScope.contents -> SearchWord(detailedSearchWord = DetailedSearchWord(content = keyword))
            }
    }

    // Falls back to the first non-empty detailed field: sender, then content, then recipient.
    val searchText: String
        get() = total
            ?: detailedSearchWord?.let { word ->
                listOf(word.senderName, word.content, word.recipientName)
                    .firstOrNull { name -> !name.isNullOrEmpty() }
            }
            ?: ""
}
