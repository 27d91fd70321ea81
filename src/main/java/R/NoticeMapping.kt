/*
 * Converts a LatestNoticeResponse into an UnsNotice, copying fields one to one and parsing the
 * notice code string into the NoticeCode enum.
 */
package R

import notice.filter.LatestNoticeResponse

/**
 * NoticeCode.valueOf throws IllegalArgumentException when appNoticeCode matches no constant name
 * exactly, so an unknown code fails the whole mapping.
 */
fun LatestNoticeResponse.toUnsNotice(): UnsNotice {
    return UnsNotice(
        id = id,
        title = title,
        message = appPopupContent,
        type = NoticeCode.valueOf(appNoticeCode),
        appUpdateLink = appLink,
        isForceUpdate = appUpdateForce,
        appUpdateVersionCode = appUpdateVersionCode,
        appUpdateVersionName = appUpdateVersionName
    )
}
