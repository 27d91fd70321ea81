/*
 * Swipe menu variants, each carrying the width its revealed menu takes.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class MailSwipeActionType(val width: Dp) {
    READ_AND_DELETE(140.dp),
    DELETE_ONLY(70.dp),
}
