package com.navercorp.android.mail.ui.lnb

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

internal object CategoryMenuItemSingletons {
    // Lambda for categoryMenuFront
     val lambda1 = @Composable {
        CategoryMenuFront(
            titleText = "\ubc1b\uc740\uba54\uc77c\ud568",
            normalResId = ResourceIds.drawable.ic_lnb_category,
            isSelected = false,
            unReadCount = 20,
            colors = CategoryColors(
                normalTitleColor = CustomThemeAccessor.colors.titleColor(),
                normalNumberColor = CustomThemeAccessor.colors.highlightColor(),
                selectTitleColor = CustomThemeAccessor.colors.highlightColor()
            ),
            unreadCountWidth = 200.dp
        )
    }
}
