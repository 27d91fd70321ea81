package com.navercorp.android.mail.ui.body.viewmodel

/**
 * 번역 배너 텍스트 클릭 시 실행될 액션 클래스
 */
class TranslateClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * Implements () -> Unit, so it can be passed directly as onClick.
     */
    override fun invoke() {
        runClick()
    }

    /** 외부 onClick 위임 */
    fun runClick() {
        onClick()
    }
}
