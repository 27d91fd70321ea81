package com.navercorp.android.mail.ui

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.navercorp.android.mail.ui.container.MainNavigator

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
