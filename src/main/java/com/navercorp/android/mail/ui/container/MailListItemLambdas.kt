/*
 * Supplies ready-made composable content that shows mail list items and attachment rows with fixed
 * sample data. Each of the four top-level lambdas calls the Content function of one nested object,
 * so a caller can hold a no-argument composable without naming that object. Two objects pass fixed
 * AttachedFileModel lists to AttachFileList, and two build a fixed MailItemForListTask and sender
 * contact for MailListItemContent. Every callback goes to a private handler in the same object,
 * and no object holds fields, so each Content call builds its data afresh.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import attachment.model.AttachedFileModel
import attachment.model.FileType
import com.navercorp.android.mail.ui.common.UIText
import mail.task.MailContact
import mail.task.MailItemForListTask
import mail.task.MailItemType
import mail.task.MailRequestStatus
import mail.task.MailSource

/**
 * Holds only vals and nested objects, so nothing needs setup before any lambda is called, and the
 * lambdas can be called in any order.
 */
object MailListItemLambdas {
    /**
     * Typed as a composable lambda with no parameters, so it can be passed wherever such a slot is
     * expected; calling it from outside a composition fails like any composable.
     */
    val listPreview: @Composable () -> Unit = {
        MailListItemListPreview.Content()
    }

    val singleImagePreview: @Composable () -> Unit = {
        MailListItemSingleImagePreview.Content()
    }

    /**
     * Both payment lambdas render one mail row; they differ only in which nested object's Content
     * they call.
     */
    val paymentPreview: @Composable () -> Unit = {
        MailListItemPaymentPreview.Content()
    }

    val paymentPreviewAlt: @Composable () -> Unit = {
        MailListItemPaymentPreviewAlt.Content()
    }

    /**
     * Renders two attachment rows stacked in one column to compare how AttachFileList lays out
     * lists of different lengths.
     */
    object MailListItemListPreview {
        /**
         * Both handlers take the same parameter type as AttachFileList's onFileClick item, which
         * lets the click lambdas below forward to them directly; their bodies are empty, so a
         * click changes nothing.
         */
        private fun onItemClick(item: AttachedFileModel) {}
        private fun onItemLongClick(item: AttachedFileModel) {}

        @Composable
        fun Content() {
            // Four entries, the first of a different FileType from the other three; fileSize is
            // passed by name, and every entry sets it to 0f.
            val attachedFiles = listOf(
                AttachedFileModel(
                    FileType.Excel,
                    "1.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_2.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_3.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_4.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                )
            )

            // Holds the last three entries of attachedFiles in the same order, so the second row
            // shows one file fewer than the first.
            val reverseAttachedFiles = listOf(
                AttachedFileModel(
                    FileType.Image,
                    "test_image_2.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_3.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_4.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                )
            )

            // Top arrangement and Start alignment pin both rows to the upper left, with the first
            // row above the second.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AttachFileList(
                    files = attachedFiles,
                    onFileClick = { item ->
                        onItemClick(item)
                    }
                )

                // Clicks on this row go to onItemLongClick rather than onItemClick, so the two
                // rows can be told apart by the handler they call.
                AttachFileList(
                    files = reverseAttachedFiles,
                    onFileClick = { item ->
                        onItemLongClick(item)
                    }
                )
            }
        }
    }

    /**
     * Renders a single attachment row that holds exactly one file, the one-item case of
     * AttachFileList.
     */
    object MailListItemSingleImagePreview {
        private fun onItemClick(item: AttachedFileModel) {}

        @Composable
        fun Content() {
            // Reuses the first entry of the list preview, so the one-file row can be compared with
            // the four-file row.
            val attachedFiles = listOf(
                AttachedFileModel(
                    FileType.Excel,
                    "1.png",
                    "https://git.example/demo/app/src/main/res/drawable/test_img.png",
                    fileSize = 0f
                )
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AttachFileList(
                    files = attachedFiles,
                    onFileClick = { item ->
                        onItemClick(item)
                    }
                )
            }
        }
    }

    /**
     * Renders one full mail list row whose sender contact carries a source value and the VIP flag.
     */
    object MailListItemPaymentPreview {
        /**
         * onIndexChange receives the clicked item's mailSN, and onRetry receives the long-pressed
         * item's mailSN or 0.
         */
        private fun onIndexChange(index: Int) {}
        private fun onRetry(index: Int) {}
        private fun onPaymentClick(item: AttachedFileModel) {}
        @Composable
        fun Content() {
            // mailSN is 1, so a click passes 1 to onIndexChange; bundleCount and bundleUnreadCount
            // are both 0, and requestStatus is None.
            val mailItem = MailItemForListTask(
                mailSN = 1,
                threadID = "<LocalThreadID.1>",
                sender = MailContact(),
                to = emptyList(),
                title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다.아아아아아아 나아아라라아앙 나라아"),
                description = "주문하신 상품이 정상 결제되었습니다.",
                time = 1689574045,
                selectFavorite = true,
                selected = true,
                bundleCount = 0,
                folderName = "받은메일함",
                folderSN = 399,
                bundleUnreadCount = 0,
                mailType = MailItemType.Normal,
                spamType = null,
                status = 0L,
                requestStatus = MailRequestStatus.None,
                isReadInitValue = false,
            )
            
            // Every mode flag (selection, edit, read, swipe, requesting) is false, while
            // showCheckbox is true. onLongClick receives a nullable item, so the elvis operator
            // turns null into 0: a null item calls onRetry(0), and this item calls onRetry(1).
            // onFileClick ignores its first argument and forwards only the file.
            MailListItemContent(
                isSelectionMode = false,
                isSelected = false,
                listIndex = 1,
                isNotFullMailBox = true,
                showCheckbox = true,
                item = mailItem,
                contact = MailContact(
                    name = "네이버페이네이버페이네이버페이네이버페이네이버페이",
                    source = MailSource.NaverPay,
                    isVIP = true
                ),
                isEditMode = false,
                isReadMode = false,
                isSwipeEnabled = false,
                isSwipeRead = false,
                isSwipeDelete = false,
                onItemClick = { onIndexChange(it.mailSN) },
                isRequesting = false,
                onLongClick = { onRetry(it?.mailSN ?: 0) },
                onFileClick = { _, file -> onPaymentClick(file) },
                onSelectChange = { _, _, _ -> },
                modifier = Modifier,
            )
        }
    }

    /**
     * Builds the same item, contact and callbacks as MailListItemPaymentPreview, so a change to
     * one object's data does not reach the other.
     */
    object MailListItemPaymentPreviewAlt {
        private fun onIndexChange(index: Int) {}
        private fun onRetry(index: Int) {}
        private fun onPaymentClick(item: AttachedFileModel) {}
        @Composable
        fun Content() {
            // Every field value here matches the item in MailListItemPaymentPreview; editing one
            // leaves the other as it was.
            val mailItem = MailItemForListTask(
                mailSN = 1,
                threadID = "<LocalThreadID.1>",
                sender = MailContact(),
                to = emptyList(),
                title = UIText.UITextString("주문하신 상품이 정상 결제되었습니다.아아아아아아 나아아라라아앙 나라아"),
                description = "주문하신 상품이 정상 결제되었습니다.",
                time = 1689574045,
                selectFavorite = true,
                selected = true,
                bundleCount = 0,
                folderName = "받은메일함",
                folderSN = 399,
                bundleUnreadCount = 0,
                mailType = MailItemType.Normal,
                spamType = null,
                status = 0L,
                requestStatus = MailRequestStatus.None,
                isReadInitValue = false,
            )

            // Same argument values as the call in MailListItemPaymentPreview, including the elvis
            // fallback that turns a null long-press item into onRetry(0).
            MailListItemContent(
                isSelectionMode = false,
                isSelected = false,
                listIndex = 1,
                isNotFullMailBox = true,
                showCheckbox = true,
                item = mailItem,
                contact = MailContact(
                    name = "네이버페이네이버페이네이버페이네이버페이네이버페이",
                    source = MailSource.NaverPay,
                    isVIP = true
                ),
                isEditMode = false,
                isReadMode = false,
                isSwipeEnabled = false,
                isSwipeRead = false,
                isSwipeDelete = false,
                onItemClick = { onIndexChange(it.mailSN) },
                isRequesting = false,
                onLongClick = { onRetry(it?.mailSN ?: 0) },
                onFileClick = { _, file -> onPaymentClick(file) },
                onSelectChange = { _, _, _ -> },
                modifier = Modifier,
            )
        }
    }
}
