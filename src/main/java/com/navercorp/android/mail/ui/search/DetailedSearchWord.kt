/*
 * Holds mutable detailed-search criteria. searchTerms and isEmpty look only at the sender,
 * recipient and content strings, never at folder, content type or the attachment flag.
 */
package com.navercorp.android.mail.ui.search

data class DetailedSearchWord(
    var senderName: String? = null,
    var recipientName: String? = null,
    var contentType: SearchField = SearchField.subjectBodyAttach,
    var content: String? = null,
    var folderSN: Int = -1,
    var folderName: String = "",
    var attachmentFile: Boolean = false
) {
    /**
     * Null and empty values are dropped, in the order sender, recipient, content. For example,
     * sender "a", recipient null and content "" give ["a"].
     */
    val searchTerms: List<String>
        get() = listOfNotNull(senderName, recipientName, content).filterNot { it.isEmpty() }

    // The only non-empty term, or an empty string when there are none or several.
    val singleValue: String get() = searchTerms.singleOrNull().orEmpty()

    fun isEmpty(): Boolean {
        return senderName.isNullOrEmpty() &&
                recipientName.isNullOrEmpty() &&
                content.isNullOrEmpty()
    }
}
