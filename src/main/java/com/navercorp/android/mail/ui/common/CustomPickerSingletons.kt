/*
 * Holds one composable lambda, stored once in an object, that draws CustomPicker with fixed sample
 * items on the theme background colour. Every caller gets the same lambda instance.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object CustomPickerSingletons {

    val CustomPickerContent: @Composable () -> Unit = {
        Box(modifier = Modifier.background(color = CustomThemeAccessor.colors.background)) {
            // Five items are passed with visibleCount 3, so the list is longer than the visible
            // window. rememberLazyListState keeps the scroll position across recompositions.
            CustomPicker(
                listState = rememberLazyListState(),
                items = listOf("한국어", "영어", "스페인어", "프랑스어", "일어"),
                visibleCount = 3,
                labelResId = R.string.picker_item_label,
                // Selection is ignored here.
                onChange = {},
            )
        }
    }
}
