/*
 * Renders the navigation drawer popup and wires its callbacks to the activity's view models.
 * lnbContent collects the drawer destination, logs it, and passes it to LNBPopup with the
 * activity's view models and navigation actions. The popup's Back opens the simple-login modal for
 * a result, and its Logout runs the login SDK's logout.
 */
package com.navercorp.android.mail.ui

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.login.broadcast.LoginBroadcaster
import auth.user.LoginMethodType
import com.navercorp.android.mail.util.MailLogger
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel

internal class LnbAnimatedContent(
    private val activity: MainActivity,
    private val navigation: NavigationActions,
    private val context: Context,
    private val currentActivity: Activity?
) {
    /**
     * The password lock is paused before the launch. If currentActivity is null, nothing is
     * launched, but the lock stays paused.
     */
    private fun openLoginModal(activity: MainActivity, context: Context, currentActivity: Activity?) {
        activity.settingsViewModel.setPasswordLockPaused(true)
        // The result comes back to currentActivity's onActivityResult under
        // MainActivity.REQUEST_CODE_LOGIN.
        NidModalViewActivity.getIntent(context, LoginMethodType.SIMPLE, true).let { intent ->
            currentActivity?.startActivityForResult(intent, MainActivity.REQUEST_CODE_LOGIN)
        }
    }

    /** The login SDK's logout, as the login modal's "Log out" runs it (the app hears its broadcasts). */
    private fun logout(activity: MainActivity) =
        ViewModelProvider(activity)[NidSimpleLoginModalViewModel::class.java].logout(broadcastSender = LoginBroadcaster(activity))

    /**
     * The AnimatedVisibilityScope parameter is not used in the body.
     */
    @Composable
    fun lnbContent(scope: AnimatedVisibilityScope) {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and
        // each new destination recomposes the popup.
        val destinationLNB by activity.lnbViewModel.destination.collectAsStateWithLifecycle()
        MailLogger.debug("MainActivity", ">>> destinationLNB Load - ${destinationLNB}")

        // onDismiss (the drawer's Back) closes the drawer, as a tap on the dimmed area does.
        LNBPopup(
            destinationLNB = destinationLNB,
            lnbViewModel = activity.lnbViewModel,
            mainViewModel = activity.model,
            toastViewModel = activity.toastViewModel,
            settingsViewModel = activity.settingsViewModel,
            writeViewModel = activity.writeViewModel,
            navigationActions = navigation,
            onDismiss = { activity.lnbViewModel.navigateToDestination(false) },
            onBack = { openLoginModal(activity, context, currentActivity) },
            onLogout = { logout(activity) },
        )
    }
}
