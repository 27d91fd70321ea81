package com.navercorp.android.mail.ui

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import app.nds.MailKeys.SettingKey
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.container.MainNavigator
import java.util.Calendar

/**
 * Wraps onClickBack as a plain () -> Unit callback. Arguments are fixed at construction, so
 * isNotFullScreen and senderEmailForDepth2 are snapshots, while lastBackPressedTime stays shared
 * mutable state.
 */
class OnClickBackAction(
    private val mainNavigator: MainNavigator,
    private val isNotFullScreen: Boolean,
    private val senderEmailForDepth2: String,
    private val toastViewModel: ToastViewModel,
    private val activity: Activity,
    private val mainViewModel: MainViewModel,
    private val navigationActions: NavigationActions,
    private val lastBackPressedTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        onClickBack(
            mainNavigator = mainNavigator,
            isNotFullScreen = isNotFullScreen,
            senderEmailForDepth2 = senderEmailForDepth2,
            toastViewModel = toastViewModel,
            activity = activity,
            mainViewModel = mainViewModel,
            navigationActions = navigationActions,
            lastBackPressedTime = lastBackPressedTime
        )
    }
}

/**
 * Back on the main mail list. In edit mode it only ends edit mode, as on the second-level lists.
 * A sender's list shown there ([senderEmailForDepth2] set, a VIP sender's mails) goes back to the
 * list of its folder. On the folder's list a second press within 3 seconds of the last one
 * ([lastBackPressedTime], 0 for none) closes [activity]; a first press shows the exit toast and
 * starts the window. [isNotFullScreen] (the list beside another pane) leaves Back the same.
 */
fun onClickBack(
    mainNavigator: MainNavigator,
    isNotFullScreen: Boolean,
    senderEmailForDepth2: String,
    toastViewModel: ToastViewModel,
    activity: Activity,
    mainViewModel: MainViewModel,
    navigationActions: NavigationActions,
    lastBackPressedTime: MutableLongState,
) {
    mainNavigator.trackBack(SettingKey.CommonSetting)
    if (mainViewModel.isEditMode.value) {
        mainViewModel.exitEditMode()
    } else if (senderEmailForDepth2.isNotEmpty()) {
        mainViewModel.changeFolder(mainViewModel.currentFolderSnFlow().value)
        navigationActions.navigationToMailList()
    } else {
        val now = Calendar.getInstance().timeInMillis
        if (lastBackPressedTime.longValue != 0L && now - lastBackPressedTime.longValue <= 3000L) {
            activity.finish()
        } else {
            lastBackPressedTime.longValue = now
            toastViewModel.showToast(activity.getString(R.string.back_press_exit_message))
        }
    }
}
