/*
 * Renders the same seven-file attachment area as EditorAttachmentAreaLambda1, but passes an extra
 * trailing true as a fourth positional argument. The Column carries wrapContentSize, which lets it
 * measure below the minimum size offered by its caller. The spacer stays inside the Column, so the
 * 20 dp gap still follows the area. EditorAttachmentAreaSingletons.lambda2 wraps the instance held
 * here.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import attachment.model.FileType

/** Sample attachment area with the third and fourth arguments set, in a wrap-content column. */
object EditorAttachmentAreaLambda2 {
    /**
     * A lambda value, so the singleton object can pass this exact instance on.
     */
    val instance: @Composable () -> Unit = {
        Column(modifier = Modifier.wrapContentSize()) {
            // These are the same seven entries as the first sample, but each file builds its own
            // list, so editing one sample leaves the others unchanged.
            val currentFileModelList = listOf(
                AttachedFileModel(FileType.Image, "1test_image_2.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 10L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "2test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 12333333f, 1719759599L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "3test_image_4.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 0L),
                AttachedFileModel(FileType.fromExtension("10MB"), "410MB", "", 0f, 0L),
                AttachedFileModel(FileType.Excel, "5test_image_5.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "6test_image_7.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "7test_image_9.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L)
            )

            // This call differs from the first sample only by the second true, the fourth
            // parameter. The same modifier order removes 20 dp per side from the full width.
            EditorAttachmentArea(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                currentFileModelList,
                true,
                true
            )

            // The last child of the wrapped Column, adding 20 dp under the area.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
