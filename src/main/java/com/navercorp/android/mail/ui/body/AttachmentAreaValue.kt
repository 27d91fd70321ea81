/*
 * Holds fixed attachment-area dimensions of 157, 106 and 6 dp, exposed read-only through companion
 * getters.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class AttachmentAreaValue {

	companion object {
		private val LARGE_SIZE = 157.dp
		private val MEDIUM_SIZE = 106.dp
		private val SMALL_SIZE = 6.dp

		val mediumSize: Dp
			get() = MEDIUM_SIZE

		val smallSize: Dp
			get() = SMALL_SIZE

		val largeSize: Dp
			get() = LARGE_SIZE
	}

}
