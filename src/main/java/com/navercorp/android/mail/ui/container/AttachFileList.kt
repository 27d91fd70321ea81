package com.navercorp.android.mail.ui.container

import android.util.SparseIntArray
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The attached files under a list row: as many 135dp file items as the row's width holds, then the
 * count of the rest (AttachFileRowLayout); a tap on a file hands it to onFileClick.
 */
@Composable
fun AttachFileList(
    files: List<AttachedFileModel>,
    onFileClick: (AttachedFileModel) -> Unit,
) {
    if (files.isEmpty()) return
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp)
            .height(28.dp),
    ) {
        val density = LocalDensity.current
        // Each item takes its 135dp plus the 4dp gap before every item after the first.
        val sizes = SparseIntArray(files.size)
        files.indices.forEach { i ->
            sizes.put(i, with(density) { (135.dp + if (i > 0) 4.dp else 0.dp).roundToPx() })
        }
        val width = with(density) { maxWidth.toPx() }
        AttachFileRowLayout(sizes, width, files, onFileClick).Content()
    }
}

/** The preview line of a list row: the mail's first words in one line on the secondary text colour. */
@Composable
fun MailItemDescriptionLine(description: AnnotatedString) {
    Text(
        text = description,
        style = CustomThemeAccessor.typography.body2,
        color = CustomThemeAccessor.colors.textSecondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.fillMaxWidth(),
    )
}
