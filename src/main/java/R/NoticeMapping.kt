package R

import notice.filter.NoticeResponse

/**
 * NoticeCode.valueOf needs an exact, case-sensitive constant name; any other type string throws
 * rather than mapping to a default.
 */
fun NoticeResponse.toUnsNotice(): UnsNotice {
    return UnsNotice(
        id = id,
        title = title,
        message = message,
        type = NoticeCode.valueOf(type),
        appUpdateLink = appUpdateLink,
        isForceUpdate = isForceUpdate,
        appUpdateVersionCode = appUpdateVersionCode,
        appUpdateVersionName = appUpdateVersionName
    )
}
