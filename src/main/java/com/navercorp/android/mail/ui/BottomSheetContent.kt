/*
 * Draws the body of the guide bottom sheet and routes its tab clicks and dismissal to the
 * activity's instruction view model. sheetContent is a ColumnScope extension, so it must be called
 * from inside a column, such as a sheet's content lambda. It lays out a fixed 611dp box with
 * rounded top corners, fills it with the popup contents pushed down 28dp, and then draws the drag
 * handle. The update-guide flag is observed, so the popup switches variant whenever that flag
 * changes.
 */
package com.navercorp.android.mail.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.preprocessing.OnBoardingPopupContents

internal class BottomSheetContent(
    private val activity: MainActivity
) {
    private fun selectTab(activity: MainActivity, id: Int) {
        activity.instructionViewModel.setPlayIdx(id)
    }

    /**
     * Clears both the new-install and the update guide flags, whichever of them was set.
     */
    fun dismissSheet(activity: MainActivity) {
        activity.instructionViewModel.setShowNewInstallGuide(false)
        activity.instructionViewModel.setShowUpdateGuide(false)
    }

    @Composable
    fun ColumnScope.sheetContent() {
        Box(
            modifier = Modifier
                .height(611.dp)
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            // isUpdateGuide is read through collectAsState, so a change to showUpdateGuide
            // recomposes the popup.
            OnBoardingPopupContents(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 28.dp),
                onClickTab = { selectTab(activity, it) },
                onDismiss = { dismissSheet(activity) },
                isUpdateGuide = activity.instructionViewModel.showUpdateGuide.collectAsState().value,
            )
            // Box draws its children in order, so the handle is drawn after the contents, over
            // them, at the top centre.
            activity.DragHandle()
        }
    }
}
