package com.navercorp.android.mail.ui.body.viewmodel

import com.navercorp.android.mail.ui.body.BodyLogger

/**
 * 크기 조절 배너 클릭 시 실행될 액션 클래스
 */
class ScaleClickAction(
    private val checked: Boolean,
    private val onClickScale: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Implements () -> Unit, so an instance can be passed straight to clickable as onClick.
     */
    override fun invoke() {
        runScaleToggle()
    }

    /** 현재 상태를 전달한 뒤 반대값으로 토글을 요청한다 */
    fun runScaleToggle() {
        // The value logged is the state before the toggle, not the requested one.
        BodyLogger.applyBoldText(checked)
        onClickScale(!checked)
    }
}
