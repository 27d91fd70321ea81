/*
 * Renders one SettingsItemCommon with a fixed Korean title and a long description, passing no
 * onClick.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.runtime.Composable

object DescriptionPreview {

    @Composable fun Content() {
        SettingsItemCommon(
            title = "서명 사용",
            description = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 예시 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
        )
    }
}
