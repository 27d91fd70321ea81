/*
 * Holds one saved search as nullable keyword strings and works out which keyword and which search
 * kind to use. Each derived member checks its fields in a fixed priority order and treats null and
 * empty strings alike as unset. Each kind property follows the same order as its keyword lookup
 * and returns an Int code from the companion object.
 */
package search.history.model

/**
 * The JSON keys come from SerialName, so renaming a property keeps the stored format. Every field
 * defaults to null, so a missing key decodes to null.
 */
@kotlinx.serialization.Serializable
data class SearchHistoryDataElements(
    @kotlinx.serialization.SerialName("from")
    var fromKeyword: String? = null,
    @kotlinx.serialization.SerialName("toCc")
    var toAndCcKeyword: String? = null,
    @kotlinx.serialization.SerialName("to")
    var toKeyword: String? = null,
    @kotlinx.serialization.SerialName("subjectBodyAttach")
    var subjectBodyAttachKeyword: String? = null,
    @kotlinx.serialization.SerialName("subjectBody")
    var subjectBodyKeyword: String? = null,
    @kotlinx.serialization.SerialName("subject")
    var subjectKeyword: String? = null,
    @kotlinx.serialization.SerialName("body")
    var bodyKeyword: String? = null,
    @kotlinx.serialization.SerialName("attach")
    var attachKeyword: String? = null,
    @kotlinx.serialization.SerialName("match")
    var matchKeyword: String? = null,
    @kotlinx.serialization.SerialName("all")
    var allKeyword: String? = null
) {

    /**
     * To-and-cc wins over to. For example, toAndCc "" with to "bob" gives "bob", and if both are
     * empty the result is null.
     */
    val recipientKeyword: String? get() = toAndCcKeyword?.takeIf { it.isNotEmpty() } ?: toKeyword.takeIf { it?.isNotEmpty() == true }


    /**
     * This uses the same precedence as recipientKeyword, so the code describes the keyword that
     * property returns.
     */
    val recipientKind: Int get() = if (!toAndCcKeyword.isNullOrEmpty()) {
            KIND_TO_CC
        } else if (!toKeyword.isNullOrEmpty()){
            KIND_TO
        } else {
            KIND_NONE
        }


    /**
     * The all keyword is checked before match, and an empty string counts as absent.
     */
    fun getSearchKeyword(): String? = allKeyword?.takeIf { it.isNotEmpty() } ?: matchKeyword.takeIf { it?.isNotEmpty() == true }


    /**
     * Fields are checked from subjectBodyAttach through attach. The result is null when all are
     * empty, although primaryKind still reports a kind then.
     */
    val firstNonEmptyKeyword: String? get() = subjectBodyAttachKeyword.takeIf { _ -> subjectBodyAttachKeyword?.isNotEmpty() == true } ?: subjectBodyKeyword.takeIf { _ -> subjectBodyKeyword?.isNotEmpty() == true } ?: subjectKeyword.takeIf { _ -> subjectKeyword?.isNotEmpty() == true } ?: bodyKeyword.takeIf { _ -> bodyKeyword?.isNotEmpty() == true } ?: attachKeyword.takeIf { _ -> attachKeyword?.isNotEmpty() == true }


    // Falls back to the subject/body kind when no content keyword is set.
    val primaryKind: Int get() = if (!subjectBodyAttachKeyword.isNullOrEmpty()) {
            KIND_SUBJECT_BODY_ATTACH
        } else {
            if(!subjectBodyKeyword.isNullOrEmpty()) {
                KIND_SUBJECT_BODY
            } else {
                if (!subjectKeyword.isNullOrEmpty()) {
                    KIND_SUBJECT
                } else {
                    if (!bodyKeyword.isNullOrEmpty()) {
                        KIND_BODY
                    } else {
                        if (!attachKeyword.isNullOrEmpty()){
                            KIND_ATTACH
                        } else {
                            KIND_SUBJECT_BODY
                        }
                    }
                }
            }
        }



    /**
     * The recipient codes and the content codes reuse the same numbers, so a value is only
     * meaningful next to the property that produced it.
     */
    companion object {
        /** Keyword kinds returned by [recipientKind] and [primaryKind]. */
        const val KIND_TO_CC = 0
        const val KIND_NONE = 0
        const val KIND_TO = 1
        const val KIND_SUBJECT_BODY = 1
        const val KIND_SUBJECT = 2
        const val KIND_BODY = 3
        const val KIND_ATTACH = 4
        const val KIND_SUBJECT_BODY_ATTACH = 5
    }
}
