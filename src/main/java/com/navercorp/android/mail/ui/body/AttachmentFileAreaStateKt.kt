/*
 * Remembers one AttachmentFileAreaState per composition; because remember has no keys, a different
 * logger passed later is ignored.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nds.MailKeys.ListKey

@Composable
fun rememberAttachmentFileAreaState(
    logger: BodyLogger = BodyLogger(ListKey.EmptyList),
): AttachmentFileAreaState =
    remember {
        AttachmentFileAreaState(logger)
    }
