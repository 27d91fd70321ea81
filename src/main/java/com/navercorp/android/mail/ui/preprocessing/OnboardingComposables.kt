/*
 * Holds composable lambdas to pass into content slots: two draw nothing, and two build the same
 * fixed-height onboarding sheet under a drag handle, taking a ColumnScope receiver as column-based
 * slots require.
 */
package com.navercorp.android.mail.ui.preprocessing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

object OnboardingComposables {
    val placeholderContent: @Composable () -> Unit = {}

    /**
     * Rounds only the top corners, so the lower edge stays square; the height is fixed at 611dp
     * rather than measured from the contents.
     */
    val dragHandleSheet: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(611.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Both callbacks are empty, so popup actions do nothing here; the 28dp top padding
            // keeps the contents clear of the handle.
            OnBoardingPopupContents(
                Modifier
                    .fillMaxSize()
                    .padding(top = 28.dp),
                {},
                {},
            )
            // Declared last, so the Box draws it above the contents, top-centered by the Box's
            // alignment.
            BottomSheetDefaults.DragHandle()
        }
    }

    val emptyContent: @Composable () -> Unit = {}

    /**
     * Builds the same layout as dragHandleSheet.
     */
    val dragHandleSheetAlt: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .height(611.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
            contentAlignment = Alignment.TopCenter,
        ) {
            OnBoardingPopupContents(
                Modifier
                    .fillMaxSize()
                    .padding(top = 28.dp),
                {},
                {},
            )
            BottomSheetDefaults.DragHandle()
        }
    }
}
