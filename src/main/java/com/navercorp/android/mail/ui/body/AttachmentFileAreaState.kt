/*
 * Holds Compose-observable visibility flags for the attachment area, so composables that read them
 * recompose when they change. Each toggle flips one flag, and the image-list and more-list toggles
 * first report the old value to the BodyLogger. The two show functions set flags and return the
 * state for chaining.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class AttachmentFileAreaState(
    val nds: BodyLogger
) {

	var showAttachmentFileList by mutableStateOf(true)

	var showAttachmentFileListMore by mutableStateOf(false)

	var showImageList by mutableStateOf(false)

	fun showImageListOnly() = apply {
		showImageList = true
		showAttachmentFileListMore = false
	}

	fun showImageListAndMore() = apply {
		showImageList = true
		showAttachmentFileListMore = true
	}

	fun toggleImageList() {
		// The logger gets the value before the flip, so it is true when the image list is being
		// hidden.
		nds.applyCompactLayout(showImageList)
		showImageList = showImageList.not()
	}

	fun toggleAttachmentFileListMore() {
		nds.applySwipeMode(showAttachmentFileListMore)
		showAttachmentFileListMore = showAttachmentFileListMore.not()
	}

	fun toggleAttachmentFileList() {
		showAttachmentFileList = showAttachmentFileList.not()
	}

}
