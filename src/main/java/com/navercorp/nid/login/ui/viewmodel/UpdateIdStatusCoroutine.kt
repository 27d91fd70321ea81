package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.log.NidLog

/**
 * Does nothing on empty status data; otherwise updates the accounts and then refreshes the id
 * list.
 */
internal suspend fun NidSimpleLoginModalViewModel.updateIdStatus(id: String) {
    // ID의 상태 데이터를 가져옵니다.
    val idStatusData = getIdStatusData(id)
    NidLog.d("NidSimpleLoginModalViewModel", "idStatusData : $idStatusData")

    // ID 상태 데이터가 비어있으면 함수를 종료합니다.
    if (idStatusData.isEmpty) {
        return
    }

    // 가져온 상태 데이터를 업데이트합니다.
    updateAccountStatus(idStatusData)

    // ID 리스트를 가져옵니다.
    fetchSimpleLoginIdList()
}
