package com.navercorp.android.mail.ui.body

import com.navercorp.android.mail.ui.theme.NMailTheme
import com.navercorp.android.mail.R

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.theme.darkColorScheme
import attachment.model.FileType
import coil.compose.AsyncImage
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.util.AccordionInteraction
import com.navercorp.android.mail.ui.util.formatBytes
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.android.mail.util.WidthSizeClass
import filesize.FileUtil
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * 4. 메일 우측 (대) 모드에서 첨부파일 펼침 상태 화면
 */
@PreviewDevices
@Composable
fun PreviewReaderAttachmentFileAreaOpen() {
    // The width size class is taken from the current window's adaptive info, so the themed layout
    // follows whichever device the preview is rendered on.
    NMailTheme(
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(currentWindowAdaptiveInfo().windowSizeClass)
    ) {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
                .fillMaxWidth()
        ) {
            // Twelve sample models of mixed types, some with a positive expiry value, shown with
            // isExpanded true; isExpanded is passed on as isSelected to the grid image cards,
            // which picks the selected placeholder drawable.
            ReaderAttachmentFileArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.PDF,
                        "0_test_document_4.pdf",
                        "https://files.example/sample_document.pdf",
                        15330f,
                        1758426022L
                    ),
                    AttachedFileModel(
                        FileType.Zip,
                        "1_test_zip_archive_5.zip",
                        "47000000",
                        47000000f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://repo.example/mailapp/test_img.png",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "Button.kt",
                        "3",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://images.example/sample_photo.jpg",
                        15330f,
                        1758426022L
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://thumb10.iclickart.co.kr/Thumb10/12299000/12293689.jpg",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "HamburgerMenu.kt",
                        "12",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://dummyimage.com/300x400/FFBB65/fff.jpg&text=Provider+dummy",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://dummyimage.com/300x400/628312/fff.jpg&text=Provider+dummy",
                        15330f,
                        0
                    )
                ),
                isExpanded = true,
                onNotify = {},
            )
        }
    }
}

/**
 * Entry point of the attachment area. It reads and writes only the two flags of state, sums sizes
 * locally on every recomposition, and passes the three item callbacks untouched down to whichever
 * list view is active; onNotify receives the whole attachmentFiles list, not a filtered one.
 */
@Composable
fun ReaderAttachmentFileArea(
    state: AttachmentFileAreaState = rememberAttachmentFileAreaState(),
    attachmentFiles: List<AttachedFileModel>,
    isExpanded: Boolean,
    onNotify: (List<AttachedFileModel>) -> Unit = {},
    onFirstAttachment: (AttachedFileModel) -> Unit = {},
    onSecondAttachment: (AttachedFileModel) -> Unit = {},
    onThirdAttachment: (AttachedFileModel) -> Unit = {},
) {
    // The header row comes first, then the divider for list mode, then the accordion body, so
    // collapsing hides only the files while the header stays visible.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // 헤더 영역
        Row(
            modifier = Modifier
                .sizeIn(minHeight = 44.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Spoken state for accessibility: the expanded or collapsed wording follows
            // showAttachmentFileList and is set as stateDescription on the merged header node.
            val clickActionLabel = if (state.showAttachmentFileList) {
                stringResource(R.string.attachment_state_expanded)
            } else {
                stringResource(R.string.attachment_state_collapsed)
            }
            // The click label names the action a tap will perform, so it is the opposite of the
            // current state: "collapse" while the list is shown, "expand" while it is hidden.
            val onClickLabel = if (state.showAttachmentFileList) {
                stringResource(R.string.attachment_action_collapse)
            } else {
                stringResource(R.string.attachment_action_expand)
            }
            // mergeDescendants joins the count text, size text and arrow into one accessibility
            // node, so a screen reader announces them together as one button; indication is null,
            // so the tap shows no ripple.
            Row(
                modifier = Modifier
                    // handled Accessibility focus
                    .semantics(mergeDescendants = true) {
                        stateDescription = clickActionLabel
                    }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClickLabel = onClickLabel,
                        role = Role.Button,
                        onClick = { state.showAttachmentFileList = !state.showAttachmentFileList }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ){
                // Builds "prefix, bold count, suffix" from string resources; with three files the
                // bold span is " 3", and the leading space keeps it apart from the prefix.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(R.string.attachment_count_prefix))
                        withStyle(
                            style = SpanStyle(fontWeight = FontWeight(700))
                        ) {
                            append(" ${attachmentFiles.size}")
                        }
                        append(stringResource(R.string.attachment_count_suffix))
                    },
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.label1,
                )
                // Sizes are summed as Float on every recomposition; with sample sizes 15330 and
                // 47000000 the total is 47015330 before formatting.
                var total = 0f
                for (attachmentFile in attachmentFiles) {
                    total += attachmentFile.fileSize
                }
                // Size text and arrow sit in their own row so the arrow stays next to the size, or
                // next to the count when the size is hidden.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The total size is left out when the user font size is HUGE, matched by key,
                    // leaving room for the larger count text; the arrow is still drawn.
                    if (LocalFontSize.current.key != FontSize.HUGE.key) {
                        // An empty list or all-zero sizes give the literal "0MB" without calling
                        // formatBytes; any other total is formatted by formatBytes.
                        val size = if (total == 0f) "0MB" else total.formatBytes()
                        Text(
                            text = size,
                            modifier = Modifier.padding(start = 3.dp),
                            color = CustomThemeAccessor.colors.textSecondary,
                            style = CustomThemeAccessor.typography.sub6,
                        )
                    }
                    // 접기/펼치기 icon
                    Image(
                        painter = painterResource(if (state.showAttachmentFileList) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .size(10.dp),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary)
                    )
                }
            }

            // 만료일이 없고 삭제되지 않은 첨부파일이 하나라도 있으면 노출
            if(attachmentFiles.filter {
                (it.expirationDate <= 0 && !it.deleted)
                }.isNotEmpty()) {
                // Shown only when at least one file has no positive expirationDate and is not
                // deleted; tapping it passes the full attachmentFiles list, including expiring or
                // deleted entries, to onNotify.
                Text(
                    text = stringResource(R.string.attachment_all_action),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { onNotify(attachmentFiles) }
                        ),
                    color = CustomThemeAccessor.colors.textPoint,
                    style = CustomThemeAccessor.typography.label1,
                )
            }

            // Label of the view switch follows showImageList: one string while the grid is
            // showing, the other while the row list is showing.
            val btnMoreLabel = if (state.showImageList) {
                stringResource(R.string.attachment_view_toggle_on)
            } else {
                stringResource(R.string.attachment_view_toggle_off)
            }

            // Fixed 8dp gap before the weighted box, so the switch never touches the count or the
            // all-files action even when the box shrinks.
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) lets this box take the remaining header width, and CenterEnd pushes the
            // view switch to the right edge.
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                contentAlignment = Alignment.CenterEnd
            ){
                // Tapping flips showImageList; the label is one line and ellipsizes when the
                // weighted box is narrow.
                Text(
                    text = btnMoreLabel,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { state.showImageList = !state.showImageList }
                        ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = CustomThemeAccessor.colors.textPoint,
                    style = CustomThemeAccessor.typography.label1
                )
            }
        }

        // The divider under the header appears only in row-list mode; the grid cards carry their
        // own borders.
        if(!state.showImageList) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider
            )
        }

        // The body is composed only while showAttachmentFileList is true; AccordionInteraction
        // handles how it appears and disappears.
        AccordionInteraction(visible = state.showAttachmentFileList) {
            // BoxWithConstraints exposes maxWidth, which the grid needs to work out how many cards
            // fit on one line.
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth()
            ) {
                // n cards take n*largeSize + (n-1)*smallSize, so n fits when n <= (maxWidth +
                // smallSize) / (largeSize + smallSize); the result is truncated by toInt. If
                // largeSize were 150dp and smallSize 8dp with maxWidth 480dp, (480+8)/(150+8) =
                // 3.09, giving 3 cards per line.
                if (state.showImageList) {
                    // 한 줄에 들어갈 수 있는 그리드 항목 수
                    val countOfLine = ((maxWidth + AttachmentAreaValue.smallSize) /
                        (AttachmentAreaValue.largeSize + AttachmentAreaValue.smallSize)).toInt()
                    // isExpanded is only used by the grid, where it chooses the placeholder
                    // drawable for image thumbnails.
                    AttachmentFileImageList(
                        attachmentFiles = attachmentFiles,
                        isExpanded = isExpanded,
                        countOfLine = countOfLine,
                        onFirstClick = onFirstAttachment,
                        onSecondClick = onSecondAttachment,
                        onThirdClick = onThirdAttachment,
                    )
                } else {
                    // Row-list mode: one AttachmentFileItemArea per file in list order, with no
                    // lazy layout, so every row is composed at once.
                    Column {
                        attachmentFiles.forEach { attachmentFile ->
                            AttachmentFileItemArea(
                                attachmentFile,
                                onFirstClick = onFirstAttachment,
                                onSecondClick = onSecondAttachment,
                                onThirdClick = onThirdAttachment,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 첨부파일 이미지 리스트
 */
@Composable
internal fun AttachmentFileImageList(
    attachmentFiles: List<AttachedFileModel>,
    isExpanded: Boolean,
    countOfLine: Int,
    onFirstClick: (AttachedFileModel) -> Unit = {},
    onSecondClick: (AttachedFileModel) -> Unit = {},
    onThirdClick: (AttachedFileModel) -> Unit = {},
) {
    // Lays out files in rows of countOfLine cards, in list order, filling each row left to right;
    // the last row may be partly filled.
    val size = attachmentFiles.size
    // Number of rows is the ceiling of size / countOfLine; 7 files at 3 per line gives ceil(2.33)
    // = 3 rows, 12 files at 3 per line gives exactly 4.
    val linesSize = ceil((size.toFloat() / countOfLine)).roundToInt()
    // The column height is fixed from the row count: linesSize card heights plus (linesSize - 1)
    // gaps, so 3 rows need 3*mediumSize + 2*smallSize.
    Column(
        modifier = Modifier
            .height(
                AttachmentAreaValue.mediumSize * linesSize + AttachmentAreaValue.smallSize * (linesSize - 1)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One Row per line; a vertical gap follows every line except the last.
        for (i in 0 until linesSize) {
            Row(
                modifier = Modifier
                    .height(AttachmentAreaValue.mediumSize)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // j is the column within the current line; cards are placed in flat-list order.
                for (j in 0 until countOfLine) {
                    val idx = i * countOfLine + j
                    // Debug log of the line, column and flat index of each slot as it is composed.
                    MailLogger.debug("ReadContainer","lindIdx[$i], countOfLine[$countOfLine], idx[${idx}], i[$j]")
                    // Stops the current line once the flat index runs past the list; with 7 files
                    // at 3 per line, the last line draws index 6 and breaks at index 7.
                    if (size - 1 < idx) {
                        break
                    } else {
                        // A fresh timestamp in epoch seconds is read for every card, so a card
                        // whose expirationDate lies in the past shows as expired on recomposition.
                        val attachmentFile = attachmentFiles[idx]
                        // expirationDate is compared in epoch seconds: a value of 0 or below means
                        // no expiry and is never expired by date, a value in 1..now is expired, a
                        // future value is not yet expired; a deleted file is treated as expired
                        // whatever its date.
                        val currentDate = Calendar.getInstance().timeInMillis / 1000
                        // Thumbnail cards are used only for image files with expirationDate
                        // exactly 0 that are not expired; an image with a future expiry, or an
                        // expired one, falls to the file card, which can show the date.
                        val isExpired = (attachmentFile.expirationDate in 1..currentDate || attachmentFile.deleted)
                        // 만료되지 않았고 만료일이 없는 이미지 첨부파일인 경우(expiryDate == 0)
                        if (attachmentFile.fileType == FileType.Image && !isExpired && attachmentFile.expirationDate == 0L) {
                            // isExpired is passed as a literal false here, since this branch is
                            // reached only when the file is not expired.
                            AttachmentGridItemImage(
                                attachmentFile,
                                isExpired = false,
                                isSelected = isExpanded,
                                onFirstClick = onFirstClick,
                                onSecondClick = onSecondClick,
                                onThirdClick = onThirdClick,
                            )
                        } else {
                            // 그리드 형태의 파일
                            AttachmentGridItemFile(
                                attachmentFile,
                                isExpired = isExpired,
                                onFirstClick = onFirstClick,
                                onSecondClick = onSecondClick,
                                onThirdClick = onThirdClick,
                            )
                        }

                        // A horizontal gap follows each card except the one in the last column; on
                        // a partial last line the trailing gap falls before the break and takes no
                        // visible space.
                        if (countOfLine - 1 != j) {
                            Spacer(modifier = Modifier.width(AttachmentAreaValue.smallSize))
                        }
                    }
                }
            }

            // Gaps between lines only, matching the (linesSize - 1) term in the column height
            // above.
            if (linesSize - 1 != i) {
                Spacer(modifier = Modifier.height(AttachmentAreaValue.smallSize))
            }
        }
    }
}

/**
 * 첨부 파일 목록 항목
 */
@Composable
internal fun AttachmentFileItemArea(
    attachmentFile: AttachedFileModel,
    onFirstClick: (AttachedFileModel) -> Unit = {},
    onSecondClick: (AttachedFileModel) -> Unit = {},
    onThirdClick: (AttachedFileModel) -> Unit = {},
) {
    // Row layout of one attachment: a 6dp spacer, then a fixed-height tappable row with icon or
    // thumbnail, name and size details, and preview and download icons, with a dim overlay on top
    // when expired.
    val currentDate = Calendar.getInstance().timeInMillis / 1000
    // True when the current theme background equals the dark scheme's background; used below to
    // drop the card fill behind the file-type icon on that background.
    val isSameColor = CustomThemeAccessor.colors.background == darkColorScheme().background

    // 파일 만료 정보
    val isExpired = (attachmentFile.expirationDate in 1..currentDate || attachmentFile.deleted)

    // Vertical spacing is placed above each row, so the first row is also pushed 6dp below the
    // divider.
    Spacer(Modifier.fillMaxWidth().height(6.dp))

    // Row height scales with the user font scale; if the scale were 1.5, the row would be 34 * 1.5
    // = 51dp. remember is keyed on fontScale, so the height is recomputed when the scale changes.
    val fontScale = LocalFontSize.current.scale
    val itemHeight = remember(fontScale) { mutableStateOf(34.dp * fontScale) }
    // Tapping anywhere in the row calls onThirdClick unless the file is expired; the preview and
    // download icons handle their own taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight.value)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                // 만료된 파일은 클릭을 무시한다
                onClick = { if (!isExpired) onThirdClick(attachmentFile) }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween puts the icon and details on the left and the action icons on the right;
        // the left part takes the weighted width.
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the name area all width the action icons leave, so long names
            // shrink and ellipsize instead of pushing the icons off screen.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Thumbnail only for non-deleted image files with expirationDate exactly 0, the
                // same rule the grid uses; other files get the type icon.
                if (attachmentFile.fileType == FileType.Image &&
                    attachmentFile.expirationDate == 0L &&
                    !attachmentFile.deleted
                ) {
                    // Debug log of the thumbnail address handed to the image loader.
                    MailLogger.debug("ReadContainer", "AttachmentGridItemImage thumbnailUrl ${attachmentFile.thumbnailUri}")
                    val thumbnailUrl = attachmentFile.thumbnailUri
                    // The thumbnail is loaded asynchronously with Coil; the placeholder shows
                    // while loading and a separate error drawable when loading fails, clipped and
                    // bordered to the same 34dp rounded square as the type icon.
                    AsyncImage(
                        model = thumbnailUrl,
                        contentDescription = attachmentFile.fileName,
                        placeholder = painterResource(id = R.drawable.img_thumbnail_placeholder),
                        error = painterResource(id = R.drawable.img_thumbnail_error),
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .width(34.dp)
                            .height(34.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp))
                    )
                } else {
                    // The type icon comes from fileType.iconId; 9dp padding inside the 34dp box
                    // leaves a 16dp glyph, and clearAndSetSemantics hides it from accessibility
                    // because the name text follows.
                    Image(
                        painter = painterResource(attachmentFile.fileType.iconId),
                        contentDescription = null,
                        modifier = Modifier
                            .width(34.dp)
                            .height(34.dp)
                            .border(
                                1.dp,
                                CustomThemeAccessor.colors.outline,
                                RoundedCornerShape(5.dp)
                            ).then(
                                if (!isSameColor) {
                                    // The rounded card fill is added only when the theme
                                    // background differs from the dark scheme's background;
                                    // otherwise the icon sits on the plain background inside its
                                    // border.
                                    Modifier.background(
                                        CustomThemeAccessor.colors.cardBackground,
                                        RoundedCornerShape(5.dp),
                                    )
                                } else Modifier
                            )
                            .padding(9.dp)
                            .clearAndSetSemantics { },
                    )
                }

                // The name is split into base name and extension so that only the base name is
                // ellipsized and the extension stays readable.
                val (fileName, ext) = FileUtil.splitFileName(attachmentFile.fileName)

                // fileSize is converted from Float to Long, so any fraction is dropped before
                // AttachmentInfoDetail formats it.
                AttachmentInfoDetail(
                    modifier = Modifier.wrapContentSize(),
                    fileName = fileName,
                    fileExtension = ext,
                    fileSize = attachmentFile.fileSize.toLong(),
                    expiryDate = attachmentFile.expirationDate,
                    isExpired = isExpired,
                )
            }

            // Preview and download icons both ignore taps on expired files and otherwise pass this
            // file to onFirstClick or onSecondClick.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Screen-reader labels combine the file name with the action word, so each icon is
                // announced with the file it acts on.
                val ariaLabelPreview = "${attachmentFile.fileName} ${stringResource(R.string.attachment_preview)}"
                val ariaLabelDownload = "${attachmentFile.fileName} ${stringResource(R.string.attachment_download)}"

                // 20dp preview icon tinted with the theme's primary icon colour; no ripple because
                // indication is null.
                Image(
                    painter = painterResource(id = R.drawable.ic_attachment_preview_small),
                    contentDescription = ariaLabelPreview,
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { if (!isExpired) onFirstClick(attachmentFile) }
                        ),
                    colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
                )
                // Download icon placed 14dp after the preview icon, with the same gating on
                // isExpired.
                Image(
                    painter = painterResource(id = R.drawable.ic_attachment_download_small),
                    contentDescription = ariaLabelDownload,
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { if (!isExpired) onSecondClick(attachmentFile) }
                        ),
                    colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
                )
            }
        }

        // 만료된 첨부파일 위에 덮는 영역
        if (isExpired) {
            // Drawn last in the Box, so the dim surface covers the whole row, icons included, when
            // the file is expired.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = CustomThemeAccessor.colors.dimOverlay,
            ) {}
        }
    }
}

/**
 * 그리드 형태의 파일
 */
@Composable
internal fun AttachmentGridItemFile(
    attachmentFile: AttachedFileModel,
    isExpired: Boolean,
    onFirstClick: (AttachedFileModel) -> Unit = {},
    onSecondClick: (AttachedFileModel) -> Unit = {},
    onThirdClick: (AttachedFileModel) -> Unit = {},
) {
    // Fixed-size card used in the grid for non-image files and for images that expire or are
    // deleted: type icon and action icons at the top, size, expiry and name at the bottom.
    val colors = CustomThemeAccessor.colors

    // The card takes exactly largeSize by mediumSize, the same cell size AttachmentFileImageList
    // uses to work out cards per line and total height.
    Box(
        modifier = Modifier
            .width(AttachmentAreaValue.largeSize)
            .height(AttachmentAreaValue.mediumSize),
        contentAlignment = Alignment.TopStart
    ) {
        // Background and border are applied before the padding, so they cover the full card, while
        // clickable comes after the padding and only reacts inside the 12dp inset; taps there call
        // onThirdClick unless expired.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colors.cardBackground,
                    RoundedCornerShape(5.dp)
                )
                .border(
                    1.dp,
                    colors.outline,
                    RoundedCornerShape(5.dp)
                )
                .padding(top = 12.dp, start = 12.dp, end = 12.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = { if (!isExpired) onThirdClick(attachmentFile) }
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Type icon on the left and action icons on the right of the top line.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Accessibility labels pair the file name with the preview or download wording.
                val ariaLabelPreview = "${attachmentFile.fileName} ${stringResource(R.string.attachment_preview)}"
                val ariaLabelDownload = "${attachmentFile.fileName} ${stringResource(R.string.attachment_download)}"

                // Decorative 24dp type icon, hidden from accessibility since the name is read
                // elsewhere.
                Image(
                    painter = painterResource(attachmentFile.fileType.iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clearAndSetSemantics {  },
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Preview icon; a tap passes this file to onFirstClick.
                    Image(
                        painter = painterResource(id = R.drawable.ic_attachment_preview),
                        contentDescription = ariaLabelPreview,
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                                onClick = { onFirstClick(attachmentFile) }
                            ),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
                    )
                    // Download icon 14dp after the preview icon; a tap passes this file to
                    // onSecondClick.
                    Image(
                        painter = painterResource(id = R.drawable.ic_attachment_download),
                        contentDescription = ariaLabelDownload,
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .width(20.dp)
                            .height(20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                                onClick = { onSecondClick(attachmentFile) }
                            ),
                        colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
                    )
                }
            }

            // Base name and extension are drawn as separate texts below, so the extension stays
            // visible when the name is cut.
            val (fileName, ext) = FileUtil.splitFileName(attachmentFile.fileName)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                // Size on the left, followed by the expiry date when the file has one.
                Row(horizontalArrangement = Arrangement.Start) {
                    // formatBytes is called on the raw Float size here, with no special case for
                    // zero.
                    val text = attachmentFile.fileSize.formatBytes()
                    Text(
                        text = text,
                        color = colors.textSecondary,
                        style = CustomThemeAccessor.typography.sub6,
                        maxLines = 1,
                        textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None
                    )
                    // The expiry date is shown only for a positive expirationDate; a value of 0 or
                    // below means no expiry and shows nothing.
                    if (attachmentFile.expirationDate > 0L) {
                        // formatEpochDate returns a pair: first is shown after a "~" prefix,
                        // second becomes the spoken content description.
                        val formatExpiryDate = DateUtils.formatEpochDate(LocalContext.current, attachmentFile.expirationDate)
                        Text(
                            text = "~${formatExpiryDate.first}",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .semantics { contentDescription = formatExpiryDate.second },
                            color = colors.negative,
                            style = CustomThemeAccessor.typography.label1,
                            maxLines = 1,
                            textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None
                        )
                    }
                }
                // Name line: the base name is capped at 95dp and ellipsized, and the extension
                // follows it in full.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 95dp cap keeps room inside the fixed card width for the extension that
                    // follows.
                    Text(
                        text = fileName,
                        modifier = Modifier.widthIn(max = 95.dp),
                        color = colors.textPrimary,
                        style = CustomThemeAccessor.typography.sub6,
                        textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The extension text is skipped when the split yields an empty extension, so
                    // names without a dot get no trailing ".".
                    if (ext.isNotEmpty()) Text(
                        text = ".$ext",
                        color = colors.textPrimary,
                        style = CustomThemeAccessor.typography.body1,
                        maxLines = 1,
                        textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None
                    )
                }
                // 14dp bottom margin under the name, since the card's padding covers only top and
                // sides.
                Spacer(modifier = Modifier.height(14.dp))
            }
        }

        // 만료된 첨부파일 위에 덮는 영역
        if (isExpired) {
            // Drawn last, so the dim surface sits over all card content when expired.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = colors.dimOverlay,
            ) {}
        }
    }
}

/**
 * Grid card for a non-expired image with no expiry: a full-size thumbnail under a dim image, with
 * white-styled preview and download icons at the top right.
 */
@Composable
private fun AttachmentGridItemImage(
    attachmentFile: AttachedFileModel,
    isExpired: Boolean,
    isSelected: Boolean,
    onFirstClick: (AttachedFileModel) -> Unit = {},
    onSecondClick: (AttachedFileModel) -> Unit = {},
    onThirdClick: (AttachedFileModel) -> Unit = {},
) {
    // Colours are read once from the current theme and used for the card fill and outline.
    val colors = CustomThemeAccessor.colors
    
    // The whole card is the tap target for onThirdClick, gated on isExpired like the icons inside.
    Box(
        modifier = Modifier
            .width(AttachmentAreaValue.largeSize)
            .height(AttachmentAreaValue.mediumSize)
            .background(
                colors.cardBackground,
                RoundedCornerShape(5.dp)
            )
            .border(
                1.dp,
                colors.outline,
                RoundedCornerShape(5.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = { if (!isExpired) onThirdClick(attachmentFile) }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // isSelected only chooses which placeholder drawable is shown; the same drawable is also
        // used when loading fails.
        val placeholderId = if (isSelected) R.drawable.img_thumbnail_placeholder_selected else R.drawable.img_thumbnail_placeholder

        // Debug log of the thumbnail address before loading.
        MailLogger.debug("ReadContainer", "AttachmentGridItemImage thumbnailUrl ${attachmentFile.thumbnailUri}")
        // FillBounds stretches the thumbnail to the card's exact size without keeping its aspect
        // ratio, clipped to the 5dp rounded corners.
        AsyncImage(
            model = attachmentFile.thumbnailUri,
            contentDescription = attachmentFile.fileName,
            placeholder = painterResource(id = placeholderId),
            error = painterResource(id = placeholderId),
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, colors.outline, RoundedCornerShape(5.dp))
        )

        // 썸네일 위에 덮는 이미지
        Image(
            painter = painterResource(id = R.drawable.img_thumbnail_dim),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.FillBounds
        )

        // Action icons are pushed to the top right by End arrangement, 14dp from the top and 12dp
        // from the right.
        Row(
            modifier = Modifier
                .padding(top = 14.dp, end = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // The inner row groups the two icons so they keep a fixed 14dp spacing.
            Row(
                modifier = Modifier.padding(start = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val ariaLabelPreview = "${attachmentFile.fileName} ${stringResource(R.string.attachment_preview)}"
                val ariaLabelDownload = "${attachmentFile.fileName} ${stringResource(R.string.attachment_download)}"

                // Tinted with the dark scheme's icon colour in every theme, matching the dim layer
                // they sit on rather than the current theme.
                Image(
                    painter = painterResource(id = R.drawable.ic_attachment_preview),
                    contentDescription = ariaLabelPreview,
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { if (!isExpired) onFirstClick(attachmentFile) }
                        ),
                    colorFilter = ColorFilter.tint(darkColorScheme().iconPrimary)
                )
                // Download icon, same tint and the same isExpired gating as the preview icon.
                Image(
                    painter = painterResource(id = R.drawable.ic_attachment_download),
                    contentDescription = ariaLabelDownload,
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .width(20.dp)
                        .height(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = { if (!isExpired) onSecondClick(attachmentFile) }
                        ),
                    colorFilter = ColorFilter.tint(darkColorScheme().iconPrimary)
                )
            }
        }

        // 만료된 첨부파일 위에 덮는 영역
        if (isExpired) {
            // Dim surface over the whole card when expired, drawn after the thumbnail, dim image
            // and icons.
            Surface(
                modifier = Modifier
                    .fillMaxSize(),
                color = colors.dimOverlay,
            ) {}
        }
    }
}

/**
 * Two-line text block used by AttachmentFileItemArea: name, extension and size on the first line,
 * optional expiry date on the second, all struck through when isExpired is true.
 */
@Composable
fun AttachmentInfoDetail(
    modifier: Modifier,
    fileName: String,
    fileExtension: String,
    fileSize: Long,
    expiryDate: Long,
    isExpired: Boolean = false,
) {
    val colors = CustomThemeAccessor.colors
    val typography = CustomThemeAccessor.typography

    // One decoration value is shared by every text here, so expiry strikes through name,
    // extension, size and date together.
    val textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, fill = false) lets the name shrink and ellipsize when space runs short,
            // but not grow past its own width, so extension and size stay right after it.
            Text(
                text = fileName,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f, fill = false),
                color = colors.textPrimary,
                textDecoration = textDecoration,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.body1,
            )
            // No extension text is drawn when the split produced an empty extension.
            if (fileExtension.isNotEmpty())
                Text(
                    text = ".$fileExtension",
                    color = colors.textPrimary,
                    textDecoration = textDecoration,
                    maxLines = 1,
                    style = typography.body1,
                )

            // Formatted size is cached per fileSize; 0 bytes shows the literal "0KB" without
            // calling formatBytes, any other value is formatted as a Float.
            val size = remember(fileSize) { mutableStateOf(if (fileSize == 0L) "0KB" else fileSize.toFloat().formatBytes()) }
            Text(
                text = size.value,
                modifier = Modifier.padding(start = 3.dp),
                color = colors.textSecondary,
                textDecoration = textDecoration,
                maxLines = 1,
                style = typography.sub6,
            )
        }
        // A positive expiryDate adds a second line; 0 or below leaves the block at one line.
        if (expiryDate > 0L) {
            val context = LocalContext.current
            // The first part of the returned pair is shown after "~", the second is used as the
            // spoken description.
            val formatExpiryDate = DateUtils.formatEpochDate(context, expiryDate)
            Text(
                text = "~${formatExpiryDate.first}",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .semantics { contentDescription = formatExpiryDate.second },
                color = colors.negative,
                textDecoration = textDecoration,
                maxLines = 1,
                style = typography.label1,
            )
        }
    }
}


/**
 * Preview of the whole area for each FontSize from FontSizePreviewProvider; with HUGE the header's
 * total size is hidden.
 */
@PreviewLight
@Composable
fun PreviewAttachmentFileArea(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    NMailTheme(
        fontSize = fontSize
    ) {
        // Three sample models that leave out the last argument; isExpanded false selects the plain
        // placeholder for image thumbnails.
        ReaderAttachmentFileArea(
            attachmentFiles = listOf(
                AttachedFileModel(
                    FileType.PDF,
                    "0_test_document_4.pdf",
                    "https://files.example/sample_document.pdf",
                    15330f,
                ),
                AttachedFileModel(
                    FileType.Zip,
                    "1_test_zip_archive_5.zip",
                    "47000000",
                    47000000f,
                ),
                AttachedFileModel(
                    FileType.Image,
                    "test_image_3.png",
                    "https://repo.example/mailapp/test_img.png",
                    15330f,
                ),
            ),
            isExpanded = false,
            onNotify = {},
        )
    }
}



/**
 * Light and dark preview with two areas stacked: one of image files and one of text files, 10dp
 * apart.
 */
@PreviewLightDark
@Composable
fun PreviewAttachmentFileImageList() {
    MailTheme {
        Column(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
                .padding(10.dp)
        ){
            // Seven images; the one built with a positive last argument is not drawn as a
            // thumbnail card in grid mode, since thumbnail cards need expirationDate 0.
            ReaderAttachmentFileArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.Image,
                        "1_test_image_2.jpg",
                        "4",
                        15330f,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "2_test_image_2.jpg",
                        "12",
                        15330f,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "3_test_image_2.jpg",
                        "47",
                        149999999f,
                        1758426022L,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "4_test_image_2.jpg",
                        "47",
                        149999999f,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "5_test_image_2.jpg",
                        "47",
                        149999999f,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "6_test_image_2.jpg",
                        "47",
                        149999999f,
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "7_test_image_2.jpg",
                        "47",
                        149999999f,
                    ),
                ),
                isExpanded = true,
                onNotify = {},
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Two Txt files, which never qualify for thumbnails and render as file cards in grid
            // mode or type-icon rows in list mode.
            ReaderAttachmentFileArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.Txt,
                        "1_test_pdf_5.png",
                        "5",
                        15330f,
                    ),
                    AttachedFileModel(
                        FileType.Txt,
                        "2_test_pdf_5.png",
                        "23",
                        15330f,
                    ),
                   ),
                isExpanded = true,
                onNotify = {},
            )
        }
    }
}

/**
 * 그리드 형태의 파일
 */
@PreviewLight
@Composable
fun PreviewAttachmentGridItemFile(@PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize) {
    // Row of file cards for each FontSize, with long names to show the 95dp name cap and ellipsis
    // beside the extension.
    NMailTheme(
        fontSize = fontSize
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // A very long name with a ".pdf" ending, showing the base name cut while the extension
            // stays visible.
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Txt,
                    "1_테스트 이미지 이름에 5자리까지 유지난다 이미지 대신이름이미지 이미지 대신이름 이미지 대신이름 이미지 대신이름 이미지 대신이름 이미지 대신이름 1.pdf",
                    "Button.kt",
                    15330f,
                ), isExpired = false
            )
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Music,
                    "2_테스트 이미지 이름에 5자리까지 유지난다 이미지확장자이름.AAC",
                    "Button.kt",
                    38483648f,
                ), isExpired = false
            )
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Txt,
                    "3_테스트 이미지 이름에 5자리.txt",
                    "Button.kt",
                    10f,
                ), isExpired = false
            )
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Txt,
                    "3_테스트이름.txt",
                    "Button.kt",
                    10240000f,
                ), isExpired = false
            )
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Zip,
                    "53454565.zip",
                    "Button.kt",
                    49805920f,
                ), isExpired = false
            )
            AttachmentGridItemFile(
                AttachedFileModel(
                    FileType.Else,
                    "123_2222222222.other",
                    "Button.kt",
                    49805920f,
                ), isExpired = false
            )
        }
    }
}

/**
 * Two thumbnail cards side by side, not expired and not selected, so each shows the plain
 * placeholder while loading.
 */
@Preview(showBackground = true)
@Composable
fun PreviewAttachmentGridItemImage() {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // A long file name passed as contentDescription; the card itself shows no file name text.
        AttachmentGridItemImage(
            AttachedFileModel(
                FileType.Image,
                "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                "https://repo.example/mailapp/test_img.png",
                15330f,
                0L,
            ), isExpired = false,
            isSelected = false,
            onFirstClick = {},
            onSecondClick = {}
        )
        AttachmentGridItemImage(
            AttachedFileModel(
                FileType.Image,
                "test_image_3테스트 이미지지지지지지지지지 이미지 대신이름.png",
                "https://images.example/sample_thumbnail.jpg",
                15330f,
                0L,
            ), isExpired = false,
            isSelected = false,
            onFirstClick = {},
            onSecondClick = {}
        )
    }
}


/**
 * 1. 메일 우측 (대) 모드에서 첨부파일 접힌 상태 화면
 */
@PreviewDevices
@Composable
fun PreviewReaderAttachmentFileAreaClose() {
    // Same twelve sample models as the expanded preview, with the width size class taken from the
    // current window.
    NMailTheme(
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(currentWindowAdaptiveInfo().windowSizeClass)
    ) {
        Box(
            modifier = Modifier
                .background(CustomThemeAccessor.colors.background)
                .fillMaxWidth()
        ) {
            // isExpanded false, so grid image cards use the plain placeholder; which view appears
            // depends on the default state's flags.
            ReaderAttachmentFileArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.PDF,
                        "0_test_document_4.pdf",
                        "https://files.example/sample_document.pdf",
                        15330f,
                        1758426022L
                    ),
                    AttachedFileModel(
                        FileType.Zip,
                        "1_test_zip_archive_5.zip",
                        "47000000",
                        47000000f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://repo.example/mailapp/test_img.png",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "4",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "Button.kt",
                        "3",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://images.example/sample_photo.jpg",
                        15330f,
                        1758426022L
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://thumb10.iclickart.co.kr/Thumb10/12299000/12293689.jpg",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "HamburgerMenu.kt",
                        "12",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://dummyimage.com/300x400/FFBB65/fff.jpg&text=Provider+dummy",
                        15330f,
                        0
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://dummyimage.com/300x400/628312/fff.jpg&text=Provider+dummy",
                        15330f,
                        0
                    )
                ),
                isExpanded = false,
                onNotify = {},
            )
        }
    }
}
