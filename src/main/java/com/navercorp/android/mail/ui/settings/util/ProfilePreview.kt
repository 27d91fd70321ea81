/*
 * Renders one unchecked SettingsItemSwitchDepth1 with fixed Korean text and no onCheckedChange.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ProfilePreview {

    @Composable fun Content() {
        // Because padding comes before fillMaxWidth, the item fills the width left after the 20 dp
        // insets on each side.
        SettingsItemSwitchDepth1(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth(),
            title = "프로모션",
            subTitle = "메일을 보낼 때 본문 하단에 서명을 노출합니다. 서명은 예시 메일 앱, PC 및 모바일 웹에서 각기 다르게 설정하여 사용할 수 있습니다.",
            checked = false
        )
    }
}
