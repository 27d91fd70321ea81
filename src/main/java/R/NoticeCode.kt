package R

/** The kind of an app notice: a plain notice or an update notice. */
enum class NoticeCode {
    NORMAL,
    UPDATE,
}
