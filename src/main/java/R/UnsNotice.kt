/*
 * Holds one notice as the app uses it: title and message, its kind, and optional update link and
 * version data.
 */
package R

/**
 * id is the only mutable property; toString prints every constructor property under the label
 * UNSNotice.
 */
data class UnsNotice(var id: Int, val title: String, val message: String?, val type: NoticeCode, val appUpdateLink: String?, val isForceUpdate: Boolean, val appUpdateVersionCode: String?, val appUpdateVersionName: String?) {
    override fun toString(): String {
        return "UNSNotice(id=$id, title=$title, message=$message, type=$type, appUpdateLink=$appUpdateLink, isForceUpdate=$isForceUpdate, appUpdateVersionCode=$appUpdateVersionCode, appUpdateVersionName=$appUpdateVersionName)"
    }
}
