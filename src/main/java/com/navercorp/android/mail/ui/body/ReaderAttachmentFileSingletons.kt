/*
 * Builds composable lambdas that create sample attachment lists and render the reader's attachment
 * views with them. The views are the full attachment area in two state modes, the image list
 * alone, the area with its default state, and a row of two grid items on a themed background. Each
 * val holds one lambda made by composableLambdaInstance under a fixed key with tracked set to
 * false. Lambdas 4 to 7 build their AttachedFileModel lists inside the composable body, so each
 * recomposition rebuilds the list. The lambdas share no state; only the two click handlers at the
 * end are referenced from outside their own bodies.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import attachment.model.FileType
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import app.nds.MailKeys

/**
 * Preview contents for the reader attachment file area composables.
 */
object ReaderAttachmentFileSingletons {
    /**
     * The body is empty, so invoking this lambda emits no UI.
     */
    val lambda1 = composableLambdaInstance(
        key = -989261371,
        tracked = false
    ) @Composable {
    }

    /**
     * The body is empty, like lambda1, so nothing is drawn.
     */
    val lambda2 = composableLambdaInstance(
        key = 685089028,
        tracked = false
    ) @Composable {
    }

    /**
     * The body is empty, like lambda1 and lambda2.
     */
    val lambda3 = composableLambdaInstance(
        key = 820326841,
        tracked = false
    ) @Composable {
    }

    val lambda4 = composableLambdaInstance(
        key = -1898608001,
        tracked = false
    ) @Composable {
        // The value passed as state is whatever showImageListAndMore() returns, not the bare
        // constructor result, so that call decides the area's display mode; the logger is built
        // over MailKeys.ListKey.EmptyList.
        val state = AttachmentFileAreaState(BodyLogger(MailKeys.ListKey.EmptyList)).showImageListAndMore()
        // fromExtension is called once on a name with no dot, and its result is reused through it
        // for the fourth entry. That entry shows whatever type the lookup gives an extension-less
        // name.
        val attachments = FileType.fromExtension("10MB").let {
            // The list covers several edge cases. Image sizes run from 150 to 12333333, and
            // expirationDate values are 10, 1719759599 and 0. Only the first two entries carry a
            // bigFileFid. One entry has an empty thumbnailUri and zero size. The Excel entry
            // leaves expirationDate and bigFileFid to their defaults.
            listOf(
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_2.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 150F,
                    expirationDate = 10L,
                    bigFileFid = "1719759599"
                ),
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 12333333F,
                    expirationDate = 1719759599L,
                    bigFileFid = "1719759599"
                ),
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_4.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 150F,
                    expirationDate = 0L
                ),
                AttachedFileModel(
                    fileType = it,
                    fileName = "10MB",
                    thumbnailUri = "",
                    fileSize = 0F,
                    expirationDate = 0L
                ),
                AttachedFileModel(
                    fileType = FileType.Excel,
                    fileName = "test_image_5.excel",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src",
                    fileSize = 29F
                ),
            )
        }
        // With isExpanded false the area is drawn collapsed, so the five files test how the
        // collapsed layout limits what is shown.
        ReaderAttachmentFileArea(
            state = state,
            attachmentFiles = attachments,
            isExpanded = false
        )
    }

    val lambda5 = composableLambdaInstance(
        key = 281248399,
        tracked = false
    ) @Composable {
        // This state differs from lambda4 only through showImageListOnly(). Because the attachment
        // list below is identical, any visual difference between the two previews comes from the
        // state mode.
        val state = AttachmentFileAreaState(BodyLogger(MailKeys.ListKey.EmptyList)).showImageListOnly()
        // The list is the same five entries as in lambda4, including the extension-less entry
        // typed through it.
        val attachments = FileType.fromExtension("10MB").let {
            listOf(
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_2.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 150F,
                    expirationDate = 10L,
                    bigFileFid = "1719759599"
                ),
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 12333333F,
                    expirationDate = 1719759599L,
                    bigFileFid = "1719759599"
                ),
                AttachedFileModel(
                    fileType = FileType.Image,
                    fileName = "test_image_4.png",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                    fileSize = 150F,
                    expirationDate = 0L
                ),
                AttachedFileModel(
                    fileType = it,
                    fileName = "10MB",
                    thumbnailUri = "",
                    fileSize = 0F,
                    expirationDate = 0L
                ),
                AttachedFileModel(
                    fileType = FileType.Excel,
                    fileName = "test_image_5.excel",
                    thumbnailUri = "https://repo.example/mail/blob/main/app/src",
                    fileSize = 29F
                ),
            )
        }
        ReaderAttachmentFileArea(
            state = state,
            attachmentFiles = attachments,
            isExpanded = false
        )
    }

    val lambda6 = composableLambdaInstance(
        key = -220603328,
        tracked = false
    ) @Composable {
        // Both entries have zero size and an empty thumbnail. One name has no extension and the
        // other ends in .txt, so the two fromExtension results can be compared side by side.
        val attachments = FileType.fromExtension("10MB").let {
            listOf(
                AttachedFileModel(
                    fileType = it,
                    fileName = "10MB",
                    thumbnailUri = "",
                    fileSize = 0F,
                    expirationDate = 0L
                ),
                AttachedFileModel(
                    fileType = FileType.fromExtension("10MB.txt"),
                    fileName = "10MB.txt",
                    thumbnailUri = "",
                    fileSize = 0F,
                    expirationDate = 0L
                )
            )
        }
        // countOfLine is 4 but only two files are passed, so the list is given fewer items than
        // one line holds.
        AttachmentFileImageList(
            attachmentFiles = attachments,
            isExpanded = false,
            countOfLine = 4
        )
    }

    val lambda7 = composableLambdaInstance(
        key = -1452532446,
        tracked = false
    ) @Composable {
        // Seven entries: three images, one extension-less file, and three Excel files. The Excel
        // files differ only by name, which shows how repeated non-image items are laid out.
        val attachments = listOf(
            AttachedFileModel(
                fileType = FileType.Image,
                fileName = "test_image_2.png",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 150F,
                expirationDate = 10L,
                bigFileFid = "1719759599"
            ),
            AttachedFileModel(
                fileType = FileType.Image,
                fileName = "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 12333333F,
                expirationDate = 1719759599L,
                bigFileFid = "1719759599"
            ),
            AttachedFileModel(
                fileType = FileType.Image,
                fileName = "test_image_4.png",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 150F,
                expirationDate = 0L
            ),
            FileType.fromExtension("10MB").let {
                // The type comes from fromExtension on a name with no dot and is built inline with
                // let instead of being hoisted above the list.
                AttachedFileModel(
                    fileType = it,
                    fileName = "10MB",
                    thumbnailUri = "",
                    fileSize = 0F,
                    expirationDate = 0L
                )
            },
            AttachedFileModel(
                fileType = FileType.Excel,
                fileName = "test_image_5.excel",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 29F,
                expirationDate = 0L
            ),
            AttachedFileModel(
                fileType = FileType.Excel,
                fileName = "test_image_7.excel",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 29F,
                expirationDate = 0L
            ),
            AttachedFileModel(
                fileType = FileType.Excel,
                fileName = "test_image_9.excel",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 29F,
                expirationDate = 0L
            )
        )
        // No state argument is passed, so ReaderAttachmentFileArea falls back to its own default
        // state, unlike lambda4 and lambda5.
        ReaderAttachmentFileArea(attachmentFiles = attachments, isExpanded = false)
    }

    val lambda8 = composableLambdaInstance(
        key = 1826829070,
        tracked = false
    ) @Composable {
        // The surfaceVariant background from CustomThemeAccessor sits behind both grid items. With
        // Start and Top, the items pack to the left and align to their top edges.
        Row(
            modifier = Modifier.background(
                CustomThemeAccessor.colors.surfaceVariant
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The file name mixes ASCII with a long Korean run and the size is 15330, so the
            // item's handling of long names and its size text can be checked.
            val attachment = AttachedFileModel(
                fileType = FileType.Image,
                fileName = "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 15330F,
                expirationDate = 0L
            )
            // The unnamed false is the item's second positional parameter. onThirdClick and
            // onFirstClick are both bound to handleItemClick2, so either callback ends in the same
            // handler.
            AttachmentGridItemFile(
                attachment,
                false,
                onThirdClick = ::handleItemClick2,
                onFirstClick = ::handleItemClick2
            )
            // A fixed 6.dp gap separates the two grid items, since the Row's Start arrangement
            // adds no spacing of its own.
            Spacer(modifier = Modifier.width(6.dp))

            // This is a separate instance with the same values as attachment, so the two items
            // show identical content and only their click bindings differ.
            val attachment2 = AttachedFileModel(
                fileType = FileType.Image,
                fileName = "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                thumbnailUri = "https://repo.example/mail/blob/main/app/src/main/res/drawable/test_img.png",
                fileSize = 15330F,
                expirationDate = 0L
            )
            // Both callbacks of the second item go to handleItemClick3, which keeps its clicks
            // apart from the first item's handler.
            AttachmentGridItemFile(
                attachment2,
                false,
                onThirdClick = ::handleItemClick3,
                onFirstClick = ::handleItemClick3
            )
        }
    }

    /**
     * This handler is bound by reference to both callbacks of the first grid item; its body is
     * empty and the file argument is not read.
     */
    private fun handleItemClick2(file: AttachedFileModel) {

    }

    /**
     * Like handleItemClick2 but bound to the second grid item's callbacks; its body is empty as
     * well.
     */
    private fun handleItemClick3(file: AttachedFileModel) {

    }
}
