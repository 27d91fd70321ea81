package com.navercorp.android.mail.data.local.datasource

import com.navercorp.android.mail.data.model.FilterType
import app.mail.model.MailFlag

/**
 * 폴더 SN을 기반으로 SQL 쿼리에 폴더 조건을 동적으로 추가합니다.
 * 
 * @receiver 쿼리를 추가할 StringBuilder
 * @param folderSN 조회할 폴더 SN (시스템 폴더 SN 또는 일반 폴더 SN)
 * @return 일반 폴더(직접 SN 매칭)인 경우 true, 시스템 폴더인 경우 false
 */
fun StringBuilder.appendFolderCondition(folderSN: Int): Boolean {
    // A true result means the caller must bind folderSN to the "?" placeholder. A false result
    // means no argument was added. The fragment has no leading AND, so it must come before
    // appendListFilter's " AND ..." clauses.
    return when {
        folderSN < 0 -> {
            when (folderSN) {
                -1002 -> { // 2, 3, 5, 4 폴더 제외
                    append(" Mail.folderSN NOT IN (2, 3, 5, 4)")
                    false
                }

                -1 -> { // 전체 보관함: 특수 폴더 제외
                    append(" Mail.folderSN NOT IN (1, 2, 3, 5, 4)")
                    false
                }

                -2 -> { // 안 읽은 메일: 읽지 않은 메일
                    val mailFlag = MailFlag.READ
                    // This keeps rows whose READ bit is clear, meaning unread mail.
                    append(" Mail.status&${mailFlag.flagValue}=0 AND Mail.folderSN NOT IN (1, 2, 3, 5, 4)")
                    false
                }

                -3 -> { // 중요 메일: 별표 메일
                    val mailFlag = MailFlag.MARKED
                    // Comparing against the full value requires every bit of the flag to be set,
                    // not just any of them.
                    append(" Mail.status&${mailFlag.flagValue}=${mailFlag.flagValue} AND Mail.folderSN NOT IN (5, 4)")
                    false
                }

                -5 -> { // 첨부 메일: 첨부 파일이 있는 메일
                    val mailFlag = MailFlag.BIG_ATTACHMENT
                    // The parentheses keep the OR from escaping the folder exclusion. Without
                    // them, attached mail from excluded folders would match.
                    append(" (Mail.attachCount > 0 OR Mail.status&${mailFlag.flagValue}=${mailFlag.flagValue}) AND Mail.folderSN NOT IN (2, 3, 5, 4)")
                    false
                }

                -4 -> { // To 메일: 수신한 메일
                    // This virtual folder tests the toMe column. FILTER_TO in appendListFilter
                    // tests the TOME status bit instead.
                    append(" Mail.toMe=1 AND Mail.folderSN NOT IN (1, 2, 3, 5, 4)")
                    false
                }

                -6 -> { // VIP 메일
                    append(" Mail.fromVip=1 AND Mail.folderSN NOT IN (1, 2, 3, 5, 4)")
                    false
                }

                else -> {
                    // 알 수 없는 시스템 폴더 SN, 일반 폴더 SN으로 간주
                    append(" Mail.folderSN = ?")
                    true
                }
            }
        }

        else -> {
            append(" Mail.folderSN = ?")
            true
        }
    }
}

/**
 * 폴더 필터 타입에 따라 SQL 쿼리에 동적으로 필터 조건 추가
 * 
 * @receiver 쿼리를 추가할 StringBuilder
 * @param listFilter 적용할 폴더 리스트 필터
 * @return 수정된 StringBuilder (체이닝 가능)
 */
fun StringBuilder.appendListFilter(listFilter: FilterType): StringBuilder {
    // Filter types not listed here append nothing. The same builder is returned for chaining.
    when (listFilter) {
        FilterType.FILTER_UNREAD -> {
            val mailFlag = MailFlag.READ
            append(" AND Mail.status & ${mailFlag.flagValue} = 0")
        }

        FilterType.FILTER_MARK -> {
            val mailFlag = MailFlag.MARKED
            append(" AND Mail.status & ${mailFlag.flagValue} = ${mailFlag.flagValue}")
        }

        FilterType.FILTER_ATTACHMENT -> {
            val mailFlag = MailFlag.BIG_ATTACHMENT
            append(" AND (Mail.attachCount > 0 OR Mail.status & ${mailFlag.flagValue} = ${mailFlag.flagValue})")
        }

        FilterType.FILTER_TO -> {
            val mailFlag = MailFlag.TOME
            append(" AND Mail.status & ${mailFlag.flagValue} = ${mailFlag.flagValue}")
        }

        FilterType.FILTER_VIP -> {
            append(" AND Mail.fromVip = 1")
        }

        else -> {}
    }

    return this
}
