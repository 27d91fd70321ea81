/*
 * Lays out a 56dp top bar as one row: an icon that logs the tap and then runs the back action, the
 * title, and a mail count. The icon, the horizontal padding and whether the count shows are all
 * decided at each composition from the parameters and the screen style.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalScreenStyle

/**
 * Top bar of a second-level mail list: a back icon (a close icon when the list was opened for
 * editing, [editMode]), the title and the list's mail count (hidden when not positive). The tap is
 * logged for [folderSN]'s list screen before [onBackClick] runs.
 */
@Composable
fun GnbTypeDepth2(
    editMode: Boolean,
    title: String,
    count: Int,
    folderSN: Int,
    onBackClick: () -> Unit = {},
) {
    val navigator = rememberMainListNds(sn = folderSN)
    // The row pads 10dp less than this value. With the icon's own 8dp padding, the glyph starts at
    // 10 + 8 = 18dp on a compact screen and at 26 + 8 = 34dp otherwise.
    val horizontalPadding = if (LocalScreenStyle.current.isCompact()) 20.dp else 36.dp
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding - 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 8dp padding sits outside the click modifier. The icon takes up 40dp, but only its
        // inner 24dp area responds to taps.
        Image(
            painter = painterResource(id = if (editMode) R.drawable.ic_close else R.drawable.ic_back),
            contentDescription = stringResource(R.string.back_description),
            modifier = Modifier
                .padding(8.dp)
                .size(24.dp)
                .noRippleClickable {
                    // The tap is logged first and onBackClick runs after it. The same setting key
                    // is passed whether the icon shows back or close.
                    navigator.trackBack(app.nds.MailKeys.SettingKey.CommonSetting)
                    onBackClick()
                },
            colorFilter = ColorFilter.tint(CustomThemeAccessor.colors.iconPrimary, BlendMode.SrcIn),
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 1.dp),
            color = CustomThemeAccessor.colors.textPrimary,
            maxLines = 1,
            style = CustomThemeAccessor.typography.h3,
        )
        // A count of zero or less shows nothing, so the title stands alone. A count of 12 shows as
        // "12" in the point colour beside it.
        if (count > 0) {
            Text(
                text = "$count",
                modifier = Modifier.padding(start = 6.dp, bottom = 1.dp),
                color = CustomThemeAccessor.colors.textPoint,
                style = CustomThemeAccessor.typography.h3,
            )
        }
    }
}
