package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.nds.ListKey

@Composable
fun rememberAttachmentFileAreaState(
    logger: BodyLogger = BodyLogger(ListKey.Type.EmptyList),
): AttachmentFileAreaState =
    remember {
        AttachmentFileAreaState(logger)
    }
