/*
 * Collects pixel heights from a flow and logs each raw value. Each height is converted to dp with
 * the given Density, and its float is sent to the view model's updateEditorHeight.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.ui.unit.Density
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.MailLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 네이티브 영역 높이 변경 Collector
 */
private class NativeAreaHeightCollector<T>(
    private val viewModel: WriteViewModel,
    private val density: Density
) : FlowCollector<T> {
    suspend fun updateNativeHeight(heightPx: Int) {
        MailLogger.debug("EditorContainer", "changeNativeAreaHeight ]]] - $heightPx")
        viewModel.updateEditorHeight(with(density) { heightPx.toDp() }.value)
    }

    /**
     * Each emitted value is cast to Number and truncated, so 12.7 becomes 12 px; a non-Number
     * value throws ClassCastException.
     */
    override suspend fun emit(value: T) = updateNativeHeight((value as Number).toInt())
}
