package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import attachment.model.AttachedFileModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * One attached file of a list row (AttachFileRowLayout / AttachFileRowContent): its type's icon and
 * its name, at most width wide, in a rounded outline; a tap hands the file to onClick. Files after
 * the first keep a small gap before them.
 */
@Composable
fun showAttachmentFile(
    file: AttachedFileModel,
    index: Int = 0,
    width: Dp,
    onClick: (AttachedFileModel) -> Unit,
) {
    if (index > 0) Spacer(modifier = Modifier.width(4.dp))
    val shape = RoundedCornerShape(6.dp)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .width(width)
            .height(28.dp)
            .clip(shape)
            .border(1.dp, CustomThemeAccessor.colors.outline, shape)
            .clickable { onClick(file) }
            .padding(horizontal = 8.dp),
    ) {
        Image(
            painter = painterResource(file.fileType.iconId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Text(
            text = file.fileName,
            style = CustomThemeAccessor.typography.label2,
            color = CustomThemeAccessor.colors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 4.dp),
        )
    }
}

/**
 * The count of the files a list row has no room for ("+2" when offset of them are shown and two
 * are left); nothing when every file is shown.
 */
@Composable
fun showPrintMore(attachedList: List<AttachedFileModel>, offset: Int) {
    val rest = attachedList.size - offset
    if (rest <= 0) return
    Text(
        text = "+$rest",
        style = CustomThemeAccessor.typography.label2,
        color = CustomThemeAccessor.colors.textSecondary,
        maxLines = 1,
        modifier = Modifier.padding(start = 6.dp),
    )
}
