/*
 * Shows the seven-file attachment area with only a modifier and the list, so any further
 * parameters keep their defaults. Unlike the other two samples, the spacer is emitted after the
 * Column as its sibling, not inside it. Where that 20 dp gap lands therefore depends on the layout
 * that invokes this lambda.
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

/** Sample attachment area with default options; the spacer follows the column. */
object EditorAttachmentAreaLambda3 {
    /**
     * EditorAttachmentAreaSingletons.lambda3 wraps this instance.
     */
    val instance: @Composable () -> Unit = {
        Column(modifier = Modifier.wrapContentSize()) {
            // Same data as the other samples, including the FileType.fromExtension entry with an
            // empty link.
            val currentFileModelList = listOf(
                AttachedFileModel(FileType.Image, "1test_image_2.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 10L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "2test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 12333333f, 1719759599L, bigFileFid = "1719759599"),
                AttachedFileModel(FileType.Image, "3test_image_4.png", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 150f, 0L),
                AttachedFileModel(FileType.fromExtension("10MB"), "410MB", "", 0f, 0L),
                AttachedFileModel(FileType.Excel, "5test_image_5.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "6test_image_7.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L),
                AttachedFileModel(FileType.Excel, "7test_image_9.excel", "https://git.example/mail/app/src/main/res/drawable/test_img.png", 29f, 0L)
            )

            // Only two arguments are passed. The Column closes right after this call, so it holds
            // nothing but the area.
            EditorAttachmentArea(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                currentFileModelList
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}
