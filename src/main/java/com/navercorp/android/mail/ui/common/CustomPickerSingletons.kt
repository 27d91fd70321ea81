package com.navercorp.android.mail.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomPickerSingletons {

    /**
     * Five fixed items, three visible at once, on the theme background. The scroll position lives
     * in rememberLazyListState, so it resets whenever this leaves composition.
     */
    val CustomPickerContent: @Composable () -> Unit = {
        Box(modifier = Modifier.background(color = CustomThemeAccessor.colors.background)) {
            CustomPicker(
                state = rememberLazyListState(),
                list = listOf("한국어", "영어", "스페인어", "프랑스어", "일어"),
                visibleItemCount = 3,
                itemRes = ResourceIds.Picker.itemRes,
                // Selection is ignored here.
                onSelected = {},
            )
        }
    }
}
