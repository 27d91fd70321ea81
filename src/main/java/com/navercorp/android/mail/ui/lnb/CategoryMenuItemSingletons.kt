/*
 * Holds one composable lambda that draws a single unselected CategoryMenuFront with fixed values:
 * a title string, the category icon, a count of 20 and a 200 dp width.
 */
package com.navercorp.android.mail.ui.lnb

import com.navercorp.android.mail.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal object CategoryMenuItemSingletons {
    // Lambda for categoryMenuFront
     val lambda1 = @Composable {
        // Title and count colors come from CustomThemeAccessor; a selected title color is also
        // passed, though selected is false here.
        CategoryMenuFront(
            titleText = "\ubc1b\uc740\uba54\uc77c\ud568",
            icon = R.drawable.ic_lnb_category,
            selected = false,
            count = 20,
            colors = CategoryColors(
                normalTitleColor = CustomThemeAccessor.colors.titleText,
                normalNumberColor = CustomThemeAccessor.colors.highlight,
                selectTitleColor = CustomThemeAccessor.colors.highlight
            ),
            maxWidth = 200.dp
        )
    }
}
