/*
 * Builds a composable sample: one attachment area showing seven hard-coded AttachedFileModel
 * entries, followed by a 20 dp spacer, all inside a single Column. Because both sit in the Column,
 * the gap falls below the area.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import attachment.model.FileType

/** Sample attachment area with the third argument set, followed by a spacer inside the column. */
object EditorAttachmentAreaLambda1 {
    /**
     * This is held as a lambda value rather than a function, so EditorAttachmentAreaSingletons can
     * wrap this exact instance.
     */
    val instance: @Composable () -> Unit = {
        Column {
            // The list is rebuilt every time the lambda runs. The first two entries add
            // bigFileFid, and the second has a long mixed-script name. The fourth takes its type
            // from FileType.fromExtension and has an empty link and zero numbers. The last three
            // repeat one Excel setup.
            val currentFileModelList = listOf(
                AttachedFileModel(FileType.Image, "1test_image_2.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 10L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "2test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 12333333f, 1719759599L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "3test_image_4.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 0L),
                AttachedFileModel(FileType.fromExtension("10MB"), "410MB", "", 0f, 0L),
                AttachedFileModel(FileType.Excel, "5test_image_5.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "6test_image_7.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "7test_image_9.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L)
            )

            // Arguments are positional: modifier, list, then true for the third parameter. Padding
            // comes before fillMaxWidth, so 20 dp on each side is taken out of the full width.
            EditorAttachmentArea(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                currentFileModelList,
                true
            )

            // This is the Column's last child, so it stacks beneath the attachment area.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
