/*
 * Draws the mail editor's attachment section with Compose: a header row with file count, total
 * size, a show/hide toggle and a list/grid switch, and under it either a vertical list of file
 * rows or a fixed-height grid of tiles. EditorAttachmentArea owns the UI state and chooses between
 * AttachmentFileItemArea rows and AttachmentFileImageList, which places an AttachmentGridItemImage
 * or AttachmentGridItemFile in each cell. Every row and tile has a download icon, and tapping it
 * passes that file's size, as a Long, to the caller's onSizeChange callback. A file counts as
 * expired when its expirationDate is positive and not later than the current epoch second, or when
 * it is marked deleted. Expired entries get struck-through text. A thumbnail is shown only for
 * image files with no positive expirationDate that are not deleted.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.ui.body.AttachmentAreaValue
import com.navercorp.android.mail.ui.common.PreviewDevices
import com.navercorp.android.mail.ui.common.PreviewLight
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.settings.measureTextWidth
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize
import com.navercorp.android.mail.ui.util.AccordionInteraction
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.formatBytes
import com.navercorp.android.mail.ui.util.dpToSpWithoutScaling
import com.navercorp.android.mail.util.WidthSizeClass
import com.navercorp.android.mail.ui.theme.lightColorScheme
import attachment.model.AttachedFileModel
import attachment.model.FileType

import java.util.Calendar

/**
 * Top-level attachment section. checkShowAll always starts as true and controls whether the
 * content under the header is visible. accordionState starts from expandedDefault and chooses list
 * (true) or grid (false). foldState and gridState both start from showAllDefault, and nothing here
 * writes them. Because they are remembered, a later change to showAllDefault or expandedDefault
 * does not reset them. onExpandedChange receives the whole column's measured height in pixels each
 * time its size changes.
 */
@Composable
fun EditorAttachmentArea(
    modifier: Modifier = Modifier,
    attachmentFiles: List<AttachedFileModel>,
    expandedDefault: Boolean = false,
    showAllDefault: Boolean = false,
    onExpandedChange: (Int) -> Unit = {},
    onSizeChange: (Long) -> Unit = {},
) {

    // Shown in the header label and independent of how many files the grid actually renders.
    val fileCount = attachmentFiles.size

    // True means the files under the header are shown; clicking the header flips it, and the
    // label, click label and arrow icon all follow it.
    var checkShowAll by remember { mutableStateOf(value = true) }
    // Only read in the grid branch: when this or gridState is true the grid shows every row,
    // otherwise at most two.
    var foldState by remember { mutableStateOf(value = showAllDefault) }
    // True renders the vertical list of AttachmentFileItemArea rows, false renders the grid; the
    // link on the right of the header flips it.
    var accordionState by remember { mutableStateOf(value = expandedDefault) }
    var gridState by remember { mutableStateOf(value = showAllDefault) }

    Column(
        modifier = modifier
            .onSizeChanged {
                // it.height is in pixels, not dp, and fires whenever the list/grid switch or
                // show/hide toggle changes the column's measured height.
                onExpandedChange(it.height)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed 43dp header: the clickable count/size/arrow group sits on the left and the
        // list/grid link is pushed to the right by SpaceBetween.
        Row(
            modifier = Modifier
                .height(43.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Used as the group's stateDescription, so screen readers announce the current
            // show/hide state alongside the merged label text.
            val buttonLabel =
                if (checkShowAll) {
                    stringResource(id = R.string.expand)
                } else {
                    stringResource(id = R.string.collapse)
                }
            // Passed as onClickLabel so the accessibility action describes what a tap will do in
            // the current state.
            val arrowDesc =
                if (checkShowAll) {
                    stringResource(id = R.string.expend_file_drawer_open)
                } else {
                    stringResource(id = R.string.collapse_file_drawer_open)
                }

            // mergeDescendants makes the count text, size text and arrow read as one button.
            // composed is needed because remember is called inside the modifier to create the
            // interaction source. indication = null means no ripple is drawn on tap.
            Row(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        stateDescription = buttonLabel
                    }
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClickLabel = arrowDesc,
                            role = Role.Button,
                            onClick = {
                                checkShowAll = !checkShowAll
                            }
                        )
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Builds label, then the count in bold with a leading space, then the unit; for
                // three files the result is the label text, " 3" in weight 700, then the unit
                // text.
                val labelText = buildAnnotatedString {
                    append(stringResource(id = R.string.attachment_label))
                    withStyle(SpanStyle(fontWeight = FontWeight(700))) {
                        append(" ${fileCount}")
                    }
                    append(stringResource(id = R.string.attachment_unit_count))
                }
                Text(
                    text = labelText,
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.h4,
                )
                // Adds up every file's fileSize as a Float, for example 1024f + 2048f gives 3072f,
                // which formatBytes then renders; an empty list or all-zero sizes keep it at 0f.
                var sizeSum: Float = 0f
                attachmentFiles.forEach {
                    sizeSum += it.fileSize
                }
                // The total size text is left out entirely when the font-size setting's key equals
                // HUGE's key; every other size shows it.
                if (LocalFontSize.current.key != FontSize.HUGE.key) {
                    // A zero sum shows the literal "0MB" instead of going through formatBytes.
                    Text(
                        text = if (sizeSum == 0f) "0MB" else sizeSum.formatBytes(),
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .align(Alignment.CenterVertically),
                        color = CustomThemeAccessor.colors.textSecondary,
                        style = CustomThemeAccessor.typography.h4,
                    )
                }
                // The arrow is decorative (empty description); its meaning is already carried by
                // the merged stateDescription and click label.
                Image(
                    painter = painterResource(
                        id = if (checkShowAll) R.drawable.ic_arrow_fold_open else R.drawable.ic_arrow_fold_close
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .width(8.dp)
                        .fillMaxHeight(),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary)
                )
                Spacer(modifier = Modifier.width(18.dp))
            }
            // Text link that toggles accordionState between list and grid; single line with
            // ellipsis so a long localized label cannot push the header taller.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = {
                                accordionState = !accordionState
                            }
                        )
                    },
                text = if (accordionState) {
                    stringResource(id = R.string.show_all_text)
                } else {
                    stringResource(id = R.string.show_all)
                },
                color = CustomThemeAccessor.colors.link,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CustomThemeAccessor.typography.h4,
            )
        }
        // The divider under the header appears only in grid mode.
        if (!accordionState) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = CustomThemeAccessor.colors.divider
            )
        }
        Spacer(modifier = Modifier.height(4.dp))

        // visible comes from checkShowAll, so the show/hide toggle hides the list or grid but
        // leaves the header in place.
        AccordionInteraction(
            visible = checkShowAll,
            content = {
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // List mode renders one row per file with no cap on count, unlike grid mode.
                    if (accordionState) {
                        Column {
                            attachmentFiles.forEach { file ->
                                AttachmentFileItemArea(file = file, onSizeChange = onSizeChange)
                            }
                        }
                    } else {
                        // number of grid items that fit into the available width
                        val columnCount = ((maxWidth + AttachmentAreaValue.smallSize) /
                            (AttachmentAreaValue.largeSize + AttachmentAreaValue.smallSize)).toInt().coerceAtLeast(1)
                        // Column count comes from n tiles needing n*largeSize + (n-1)*smallSize of
                        // width, which rearranges to n <= (maxWidth + smallSize) / (largeSize +
                        // smallSize). Row count is ceiling division: 5 files in 2 columns gives (5
                        // + 1) / 2 = 3 rows, and an empty list gives 0, raised to 1.
                        val totalRowCount =
                            ((attachmentFiles.size + columnCount - 1) / columnCount).coerceAtLeast(1)
                        // Unless foldState or gridState is true the grid is capped at two rows: 5
                        // files in 2 columns need 3 rows, only 2 are drawn, and the fifth file is
                        // not rendered.
                        AttachmentFileImageList(
                            attachmentFiles = attachmentFiles,
                            columnCount = columnCount,
                            rowCount = if (foldState || gridState) totalRowCount else minOf(totalRowCount, 2),
                            onSizeChange = onSizeChange,
                        )
                    }
                }
            }
        )
    }
}

/**
 * Lays out files row-major in a grid of rowCount by columnCount tiles. The column's height is
 * fixed at rowCount tiles of mediumSize plus (rowCount - 1) gaps of smallSize, so with 2 rows it
 * is 2*mediumSize + smallSize whatever the file count. Files beyond rowCount * columnCount are not
 * drawn, and rows with no files left still take their height.
 */
@Composable
internal fun AttachmentFileImageList(
    attachmentFiles: List<AttachedFileModel>,
    columnCount: Int = 2,
    rowCount: Int = 2,
    onSizeChange: (Long) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .height(AttachmentAreaValue.mediumSize * rowCount + AttachmentAreaValue.smallSize * (rowCount - 1))
            .fillMaxWidth()
    ) {
        for (row in 0 until rowCount) {
            Row(
                modifier = Modifier
                    .height(AttachmentAreaValue.mediumSize)
                    .fillMaxWidth()
            ) {
                for (col in 0 until columnCount) {
                    // Row-major index: with 3 columns, row 1 col 0 maps to index 3.
                    val index = row * columnCount + col
                    // Stops the current row once the list runs out, so the last row can be
                    // partial; any later rows hit this at col 0 and stay empty.
                    if (attachmentFiles.size - 1 < index) break
                    val it = attachmentFiles[index]
                    // Current time in epoch seconds, matching the unit expirationDate is compared
                    // in; it is read on each recomposition, so an item does not become expired on
                    // screen until something recomposes it.
                    val currentTime = Calendar.getInstance().timeInMillis / 1000
                    // A range starting at 1 excludes 0 and negative dates, which mean no expiry; a
                    // date equal to now already counts as expired. Deleted files are expired
                    // regardless of date.
                    val isExpired = ((it.expirationDate in 1..currentTime) || it.deleted)
                    // Any positive expiry date marks the file as one that gets the file tile
                    // instead of a thumbnail, even if the date is still in the future.
                    val isAttach = (it.expirationDate > 0)

                    // Thumbnails only for image files with no expiry date that are not expired;
                    // every other file, including expired images, gets the icon tile with its
                    // strike-through state.
                    if (it.fileType == FileType.Image && !isAttach && !isExpired) {
                        AttachmentGridItemImage(
                            file = it,
                            full = false,
                            onExpired = onSizeChange
                        )
                    } else {
                        AttachmentGridItemFile(it, isExpired, onSizeChange)
                    }

                    // Horizontal gap after every column except the last, so n tiles get n - 1
                    // gaps, matching the width formula used to pick the column count.
                    if (columnCount - 1 != col) {
                        Spacer(modifier = Modifier.width(AttachmentAreaValue.smallSize))
                    }
                }
            }
            // Vertical gap between rows only, matching the smallSize * (rowCount - 1) term of the
            // column height.
            if (rowCount - 1 != row) {
                Spacer(modifier = Modifier.height(AttachmentAreaValue.smallSize))
            }
        }
    }
}

/**
 * Grid-mode preview with four files; showAllDefault false limits it to two rows, so on a width
 * fitting one column the fourth file is not shown.
 */
@PreviewDevices
@Composable
fun PreviewEditorAttachmentAreaGridFold() {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    NMailTheme(
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass),
        content = {
            EditorAttachmentArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.Excel,
                        "1.excel",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_2.png",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_4.png",
                        "https://files.example/test_img.png"
                    ),
                ),
                showAllDefault = false,
                expandedDefault = false,
            )
        }
    )
}

/**
 * Same input as the fold preview, so it renders the same initial state.
 */
@PreviewDevices
@Composable
fun PreviewEditorAttachmentAreaGridOpen() {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    NMailTheme(
        widthSizeClass = WidthSizeClass.fromWindowCoreSizeClass(windowSizeClass),
        content = {
            EditorAttachmentArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.Excel,
                        "1.excel",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_2.png",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_3.png",
                        "https://files.example/test_img.png"
                    ),
                    AttachedFileModel(
                        FileType.Image,
                        "test_image_4.png",
                        "https://files.example/test_img.png"
                    ),
                ),
                showAllDefault = false,
                expandedDefault = false,
            )
        }
    )
}

/**
 * Renders one file once per font size from FontSizePreviewProvider, which shows the header
 * dropping the total size at HUGE.
 */
@PreviewLight
@Composable
fun PreviewEditorAttachmentArea(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    NMailTheme(
        fontSize = fontSize,
        content = {
            EditorAttachmentArea(
                attachmentFiles = listOf(
                    AttachedFileModel(
                        FileType.Excel,
                        "1.excel",
                        "https://files.example/test_img.png"
                    ),
                ),
                showAllDefault = false,
                expandedDefault = false,
            )
        }
    )
}

/**
 * Two list rows: one with zero size and one with 10242f as its size.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewAttachmentFileItemArea() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AttachmentFileItemArea(
            file = AttachedFileModel(
                FileType.Excel,
                "1.png",
                "https://files.example/test_img.png",
                fileSize = 0f,
            ),
            onSizeChange = { expired: Long ->

            }
        )
        AttachmentFileItemArea(
            file = AttachedFileModel(
                FileType.Excel,
                "1.png",
                "https://files.example/test_img.png",
                10242f, 0
            ),
            onSizeChange = { expired: Long ->

            }
        )
    }
}

/**
 * Uses the default 2 columns and 2 rows, so all four files fill the 2x2 grid.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewAAttachmentFileImageList() {
    AttachmentFileImageList(
        listOf(
            AttachedFileModel(
                FileType.Excel,
                "1.excel",
                "https://files.example/test_img.png",
                fileSize = 0f,
            ),
            AttachedFileModel(
                FileType.Image,
                "test_image_2.png",
                "https://files.example/test_img.png",
                fileSize = 0f,
            ),
            AttachedFileModel(
                FileType.Image,
                "test_image_3.png",
                "https://files.example/test_img.png",
                fileSize = 0f,
            ),
            AttachedFileModel(
                FileType.Image,
                "test_image_4.png",
                "https://files.example/test_img.png",
                fileSize = 0f,
            ),
        )
    )
}

/**
 * Shows a file's name, extension and size on one line, plus an expiry date line when expiry is
 * positive. The name alone is width-capped and ellipsized, so the extension and size stay fully
 * visible however long the name is. isExpired strikes through every text.
 */
@Composable
fun AttachmentInfoDetail(
    modifier: Modifier,
    fileName: String,
    fileExtension: String,
    fileSize: Float,
    expiry: Long,
    isExpired: Boolean = false
) {
    // iconWidth is not an icon here: it is the name's start padding and is subtracted from the
    // name's width budget; horizontalSpacing is the gap before the size text.
    val horizontalSpacing = 3f.dp
    val iconWidth = 10.0.dp
    BoxWithConstraints(modifier = modifier) {

        // Width left for the name: for a 200dp box, 40dp of size text and 20dp of extension text,
        // it is 200 - 40 - 20 - 10 - 3 = 127dp. The measurements use the same styles as the Texts
        // below (sub6 for size, sub1 for extension), so a style change must be made in both
        // places.
        val nameExtremeOverflowWidth = maxWidth -
            measureTextWidth(
                text = fileSize.formatBytes(), style = CustomThemeAccessor.typography.sub6
            ) -
            measureTextWidth(
                text = if (fileExtension.isNotEmpty()) ".${fileExtension}" else "",
                style = CustomThemeAccessor.typography.sub1
            ) - iconWidth - horizontalSpacing

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = fileName,
                    modifier = Modifier
                        .padding(start = iconWidth)
                        .widthIn(max = nameExtremeOverflowWidth),
                    color = CustomThemeAccessor.colors.textPrimary,
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    style = CustomThemeAccessor.typography.sub1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The extension is a separate unconstrained Text so it never gets ellipsized; with
                // no extension it is empty.
                Text(
                    text = if (fileExtension.isNotEmpty()) ".${fileExtension}" else "",
                    color = CustomThemeAccessor.colors.textPrimary,
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub1,
                )
                Text(
                    text = fileSize.formatBytes(),
                    modifier = Modifier.padding(start = horizontalSpacing),
                    color = CustomThemeAccessor.colors.textSecondary,
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub6,
                )
            }
            // A positive expiry is formatted once: the first value is shown after "~", the second
            // replaces it as the screen-reader description.
            if (expiry > 0) {
                val expiryInfo = DateUtils.formatEpochDate(LocalContext.current, expiry)
                Text(
                    text = "~" + expiryInfo.first,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 2.dp)
                        .semantics { contentDescription = expiryInfo.second },
                    color = CustomThemeAccessor.colors.negative,
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    maxLines = 1,
                    style = CustomThemeAccessor.typography.sub6,
                )
            }
        }
    }
}

/**
 * One list row: a 34dp thumbnail or type icon, name and size details, and a download icon at the
 * end. The row height scales with the font-size setting while the leading image stays 34dp. The
 * download tap passes the file size to onSizeChange.
 */
@Composable
internal fun AttachmentFileItemArea(
    file: AttachedFileModel,
    onSizeChange: (Long) -> Unit
) {
    // True when the current theme background matches the light scheme's; any other theme gives the
    // file icon a surfaceVariant backing.
    val isThemeDefault =
        CustomThemeAccessor.colors.background == lightColorScheme().background
    val fontScale = LocalFontSize.current.scale
    // Keyed on fontScale so the height is recomputed when the font-size setting changes, for
    // example 34dp at scale 1.0 and about 44dp at 1.3.
    val itemHeight by remember(fontScale) {
        mutableStateOf(34.dp * fontScale)
    }

    Row(
        modifier = Modifier
            .padding(top = 6.dp)
            .fillMaxWidth()
            .height(itemHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the image and details all the space the download icon does not need;
        // merging semantics makes them read as one item.
        Row(
            modifier = Modifier
                .weight(1f)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Any positive expiry date means no thumbnail, whether or not it has passed; together
            // with the deleted check this matches the grid's thumbnail rule.
            val isAttachment = (file.expirationDate > 0)
            val isRemoved = file.deleted

            if (file.fileType == FileType.Image && !isAttachment && !isRemoved) {
                AsyncImage(
                    model = file.thumbnailUri,
                    contentDescription = file.fileName,
                    modifier = Modifier
                        .width(34.dp)
                        .height(34.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .clearAndSetSemantics {}
                        .border(
                            1.dp,
                            CustomThemeAccessor.colors.outline,
                            RoundedCornerShape(5.dp)
                        ),
                    placeholder = painterResource(id = R.drawable.img_attachment_placeholder),
                    error = painterResource(id = R.drawable.img_attachment_error),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The 9dp inner padding leaves a 16dp glyph inside the 34dp bordered box (34 - 2 *
                // 9).
                Image(
                    painter = painterResource(file.fileType.iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .width(34.dp)
                        .height(34.dp)
                        .border(
                            1.dp,
                            CustomThemeAccessor.colors.outline,
                            RoundedCornerShape(5.dp)
                        )
                        .clearAndSetSemantics {}
                        .then(
                            if (!isThemeDefault) Modifier.background(
                                CustomThemeAccessor.colors.surfaceVariant, RoundedCornerShape(5.dp)
                            ) else Modifier
                        )
                        .padding(9.dp)
                        .clearAndSetSemantics {},
                )
            }
            // Splits on the last dot: "report.final.xlsx" gives "report.final" and "xlsx",
            // "README" gives "README" and "", and ".bashrc" gives "" and "bashrc".
            val fileName = file.fileName.substringBeforeLast(".")
            val extension = file.fileName.substringAfterLast(".", "")
            // Same expiry rule as the grid: positive and not after the current epoch second, or
            // deleted.
            val currentTime = Calendar.getInstance().timeInMillis / 1000
            val isExpired = (file.expirationDate in 1..currentTime) || file.deleted
            AttachmentInfoDetail(
                modifier = Modifier.wrapContentSize(),
                fileName = fileName,
                fileExtension = extension,
                fileSize = file.fileSize.toFloat(),
                expiry = file.expirationDate,
                isExpired = isExpired
            )
        }
        // Screen-reader text for the download icon, the full file name followed by a comma and the
        // download description.
        val desCallback = "${file.fileName},${stringResource(id = R.string.description_file_download)}"
        Row(
            modifier = Modifier.padding(start = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The click passes fileSize converted to Long, which drops any fraction, so 10242.7f
            // reaches the callback as 10242.
            Image(
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = {
                                onSizeChange(file.fileSize.toLong())
                            }
                        )
                    },
                painter = painterResource(
                    id = R.drawable.ic_attachment_download
                ),
                contentDescription = desCallback,
                colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary)
            )

        }
    }
}

/**
 * Grid tile for an image thumbnail: the image fills the tile, a dim overlay is drawn over it, and
 * a download icon sits top-right. Box children stack in order, so the icon stays above the
 * overlay. The full parameter is not read in this body.
 */
@Composable
private fun AttachmentGridItemImage(
    file: AttachedFileModel,
    full: Boolean,
    onExpired: (Long) -> Unit = {}
) {
    // Compares the theme background with the literal white color, not with lightColorScheme() as
    // the list row does.
    val isThemeDefault = CustomThemeAccessor.colors.background == Color(0xFFFFFFFF)
    Box(
        modifier = Modifier
            .width(AttachmentAreaValue.largeSize)
            .height(AttachmentAreaValue.mediumSize)
            .background(CustomThemeAccessor.colors.surfaceVariant, RoundedCornerShape(5.dp))
            .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // A non-white background picks the dark placeholder, and the same drawable serves as both
        // the loading and the error image.
        val imageDrawableId =
            if (!isThemeDefault) R.drawable.img_attachment_placeholder_dark else R.drawable.img_attachment_placeholder
        AsyncImage(
            model = file.thumbnailUri,
            contentDescription = file.fileName,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp)),
            placeholder = painterResource(id = imageDrawableId),
            error = painterResource(id = imageDrawableId),
            contentScale = ContentScale.Crop,
        )
        // The dim image is stretched to the tile's width with FillBounds and clipped to the same
        // 5dp corners as the thumbnail.
        Image(
            painter = painterResource(id = R.drawable.img_attachment_dim),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.FillBounds,
        )
        // Full-width row with End arrangement puts the download icon 12dp from the top and right
        // edges.
        Row(
            modifier = Modifier
                .padding(top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val desCallback =
                    "${file.fileName},${stringResource(id = R.string.description_file_download)}"
                // The icon tint is always taken from the light scheme's iconPrimary, whatever the
                // current theme, and the tap passes the file size as a Long to onExpired.
                Image(
                    modifier = Modifier
                        .padding(1.dp)
                        .width(20.dp)
                        .height(20.dp)
                        .composed {
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                                onClick = {
                                    onExpired(file.fileSize.toLong())
                                }
                            )
                        },
                    painter = painterResource(
                        id = R.drawable.ic_attachment_download
                    ),
                    contentDescription = desCallback,
                    colorFilter = ColorFilter.tint(
                        lightColorScheme().iconPrimary
                    )
                )
            }
        }
    }
}

/**
 * Grid tile for files without a thumbnail: type icon and download icon on top, size, optional
 * expiry, name and extension at the bottom. SpaceBetween pins the two groups to the tile's top and
 * bottom edges inside fixed padding. isExpired comes from the caller and strikes through all text.
 */
@Composable
private fun AttachmentGridItemFile(file: AttachedFileModel, isExpired: Boolean, onExpired: (Long) -> Unit = {}) {
    Column(
        modifier = Modifier
            .width(AttachmentAreaValue.largeSize)
            .height(AttachmentAreaValue.mediumSize)
            .semantics(mergeDescendants = true) {}
            .background(CustomThemeAccessor.colors.surfaceVariant, RoundedCornerShape(5.dp))
            .border(1.dp, CustomThemeAccessor.colors.outline, RoundedCornerShape(5.dp))
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Image(
                painter = painterResource(id = file.fileType.iconId),
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clearAndSetSemantics {},
            )
            // Same download description format as the list row: file name, comma, download text.
            val desCallback = "${file.fileName},${stringResource(id = R.string.description_file_download)}"
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier
                        .padding(1.dp)
                        .width(20.dp)
                        .height(20.dp)
                        .composed {
                            // Like the other download icons, the tap reports the file size as a
                            // Long through the callback, here named onExpired.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                role = Role.Button,
                                onClick = {
                                    onExpired(file.fileSize.toLong())
                                }
                            )
                        },
                    painter = painterResource(id = R.drawable.ic_attachment_download),
                    contentDescription = desCallback,
                    colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconSecondary),
                )
            }
        }
        Column {
            // Same last-dot split as the list row, so "a.b.pdf" shows "a.b" then ".pdf".
            val fileName = file.fileName.substringBeforeLast(".")
            val extension = file.fileName.substringAfterLast(".", "")
            Row {
                Text(
                    text = file.fileSize.formatBytes(),
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    maxLines = 1,
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textSecondary,
                        fontSize = 13.dpToSp,
                        fontWeight = FontWeight(400),
                        letterSpacing = (-0.3).dpToSpWithoutScaling
                    )
                )
                // The expiry date follows the size on the same line only when expirationDate is
                // positive; its first value is shown after "~" and its second is the screen-reader
                // text.
                if (file.expirationDate > 0) {
                    val expiryInfo = DateUtils.formatEpochDate(LocalContext.current, file.expirationDate)
                    Text(
                        text = "~" + expiryInfo.first,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .semantics { contentDescription = expiryInfo.second },
                        textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                        maxLines = 1,
                        style = TextStyle(
                            color = CustomThemeAccessor.colors.negative,
                            fontSize = 12.dpToSp,
                            fontWeight = FontWeight(400),
                            letterSpacing = (-0.3).dpToSpWithoutScaling
                        )
                    )
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The name is capped at 95dp and ellipsized, while the extension after it is never
                // cut, so "very_long_report_name.xlsx" keeps ".xlsx" visible.
                Text(
                    text = fileName,
                    modifier = Modifier.widthIn(max = 95.dp),
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = 14.dpToSp,
                        fontWeight = FontWeight(400),
                        letterSpacing = (-0.3).dpToSpWithoutScaling
                    )
                )
                Text(
                    text = if (extension.isNotEmpty()) ".${extension}" else "",
                    textDecoration = if (isExpired) TextDecoration.LineThrough else TextDecoration.None,
                    maxLines = 1,
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = 14.dpToSp,
                        fontWeight = FontWeight(400),
                        letterSpacing = (-0.3).dpToSpWithoutScaling
                    )
                )
            }
        }
    }
}
