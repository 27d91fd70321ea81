package com.navercorp.android.mail.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.common.CustomFloatingActionButton
import com.navercorp.android.mail.ui.common.Easings
import com.navercorp.android.mail.ui.common.isScrollingUp
import com.navercorp.android.mail.ui.container.MainNavigator
import com.navercorp.android.mail.ui.container.rememberMainListNds
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.ui.preprocessing.InstructionViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.WidthSizeClass
import mail.task.SortOrder

/**
 * Holds the view models and flags so MainScreenContent needs only navigation arguments.
 */
class MainScreenEntry(
    private val mailViewModel: MainViewModel,
    private val modifier: Modifier,
    private val isFabEnabled: Boolean,
    private val widthSizeClass: WidthSizeClass,
    private val writeViewModel: WriteViewModel,
    private val navigationActions: NavigationActions,
    private val settingsViewModel: SettingsViewModel,
    private val toastViewModel: ToastViewModel,
    private val categoryViewModel: CategoryViewModel,
    private val bodyViewModel: BodyViewModel,
    private val instructionViewModel: InstructionViewModel,
    private val isActive: Boolean,
    private val searchViewModel: SearchViewModel,
    private val writeResultAction: (Context, ComposeType, Int, Int, String?) -> Unit,
    private val translateViewModel: TranslateViewModel
) {

    @Composable
    fun MainScreenContent(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val context = LocalContext.current

        // The list state is kept here because FAB visibility must follow the scrolling of the same
        // list that MainScreenBodyContent draws.
        val listState = rememberLazyListState()
        // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
        val folderSNState = mailViewModel.shownFolderSN.collectAsStateWithLifecycle()
        val mainNds: MainNavigator = rememberMainListNds(
            folderSNState.value,
            mailViewModel.folderInfoUiBase.value.folderSettings
        )
        // The list's Back (onClickBack): the exit window's last press is kept across recreation.
        val senderEmailForDepth2 by mailViewModel.senderEmailForDepth2.collectAsStateWithLifecycle()
        val lastBackPressedTime = rememberSaveable { mutableLongStateOf(0L) }
        val isEditMode by mailViewModel.isEditMode.collectAsStateWithLifecycle()
        // The read screen standing over the list keeps the key, though this handler may be registered after its own.
        val isShowBody by bodyViewModel.showBody.collectAsStateWithLifecycle()
        LocalActivity.current?.let { activity ->
            BackHandler(
                enabled = !isShowBody,
                onBack = OnClickBackAction(
                    mainNds, !isActive, senderEmailForDepth2.orEmpty(), toastViewModel, activity,
                    mailViewModel, navigationActions, lastBackPressedTime,
                )
            )
        }

        // EndOverlay draws the FAB over the content at the end edge instead of reserving space for
        // it.
        Scaffold(
            modifier = modifier,
            floatingActionButton = {
                // The FAB is shown while the list scrolls up or rests. isScrollingUp is called on
                // every pass: it has no group of its own, so a call skipped while the FAB is off
                // would shift the slots of what follows. In edit mode it is off: it would cover the
                // end of the edit-mode bar (Spam).
                val scrollingUp = listState.isScrollingUp()
                val visible = isFabEnabled && !isEditMode && (scrollingUp || !listState.isScrollInProgress)

                AnimatedVisibility(
                    visible = visible,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 100, easing = Easings.easeOut)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(durationMillis = 100, easing = Easings.easeOut)
                    )
                ) {
                    // The navigator hears about the click first, then the NEW draft is set up
                    // before navigating, so the write screen opens on a prepared draft. isAiWrite
                    // reads the folder at click time, not when the button was composed.
                    CustomFloatingActionButton(
                        onClick = {
                            mainNds.trackCompose()
                            // Folder 6 and its sub folders are the write-to-me boxes. The load sets
                            // the mode from isWriteToMe, after the call below has set it.
                            val isWriteToMe = folderSNState.value == 6 || folderSNState.value >= 10000000
                            writeViewModel.initialize(
                                context = context,
                                writeType = ComposeType.NEW,
                                isWriteToMe = isWriteToMe,
                            )
                            writeViewModel.setWriteToMeMode(isWriteToMe)
                            navigationActions.navigationToWrite(false)
                        },
                        modifier = if (widthSizeClass.isCompact()) {
                            // The FAB is 52dp with a 27dp corner radius; 27 is more than half of
                            // 52 (26), so the shape is a full circle. On compact widths it sits at
                            // the edge; wider layouts inset it by 15dp from the end.
                            Modifier.size(52.dp)
                        } else {
                            Modifier
                                .padding(end = 15.dp)
                                .size(52.dp)
                        },
                        shape = RoundedCornerShape(27.dp),
                        containerColor = CustomThemeAccessor.colors.accent,
                        contentColor = Color.White,
                        content = { NavGraphSingletons.INSTANCE.lambda1.invoke(currentComposer, 0) }
                    )
                }
            },
            floatingActionButtonPosition = FabPosition.EndOverlay,
            content = {
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs once when this content enters composition, so the
                    // folder is checked only at that moment; a later change to -5 does not reset
                    // the sort order.
                    if (folderSNState.value == -5) {
                        mailViewModel.setOrderType(SortOrder.Time)
                    }
                }

                MainScreenBodyContent(
                    settingsViewModel = settingsViewModel,
                    mailViewModel = mailViewModel,
                    toastViewModel = toastViewModel,
                    categoryViewModel = categoryViewModel,
                    navigationActions = navigationActions,
                    context = context,
                    mailTypeState = folderSNState,
                    bodyViewModel = bodyViewModel,
                    instructionViewModel = instructionViewModel,
                    isFullScreen = isActive,
                    listState = listState,
                    searchViewModel = searchViewModel,
                    onWriteResult = writeResultAction,
                    translateViewModel = translateViewModel,
                )(it)
            }
        )
    }
}
