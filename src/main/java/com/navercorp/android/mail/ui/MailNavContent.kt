/*
 * Provides the mail-writing destination of a navigation graph. MailNavContent is itself a
 * composable function of (AnimatedContentScope, NavBackStackEntry), so it can be passed as
 * destination content, and it forwards all its arguments to NavEntryDestinationWriteContainer.
 * That function decodes the DestinationWriteContainer route and builds one-shot back and send
 * handlers for WriteScreen. Both handlers count the remaining back-stack entries to choose between
 * popping back and finishing the activity.
 */
package com.navercorp.android.mail.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.navercorp.android.mail.data.model.ComposeType
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.translate.TranslateViewModel
import com.navercorp.android.mail.ui.write.WriteScreen
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel

/**
 * 네비게이션 컨텐츠 래퍼 — NavGraph의 작성 화면 목적지 콘텐츠
 */
class MailNavContent(
    private val writeViewModel: WriteViewModel,
    private val navController: NavHostController,
    private val bodyViewModel: BodyViewModel,
    private val modifier: Modifier,
    private val translateViewModel: TranslateViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val toastViewModel: ToastViewModel,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) = NavEntryDestinationWriteContainer(
        scope,
        backStackEntry,
        writeViewModel,
        navController,
        bodyViewModel,
        modifier,
        translateViewModel,
        settingsViewModel,
        toastViewModel
    )
}

@Composable
private fun NavEntryDestinationWriteContainer(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    writeViewModel: WriteViewModel,
    navController: NavHostController,
    bodyViewModel: BodyViewModel,
    modifier: Modifier,
    translateViewModel: TranslateViewModel,
    settingsViewModel: SettingsViewModel,
    toastViewModel: ToastViewModel,
) {
    // Inside the filter lambdas below, `it` names a back-stack entry, while
    // `it.isFromReadContainer` outside them reads this decoded route.
    val it: DestinationWriteContainer = backStackEntry.toRoute()
    val activity = LocalActivity.current
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Collected as state so the handlers read its current value; while it is true, neither handler
    // calls waitAndFinish itself.
    val waitingForSave by
        writeViewModel.waitingForSave.collectAsStateWithLifecycle()

    // It is set false on the first back press and nothing here sets it back, so only the first
    // press in this composition does anything.
    val imeReady = remember {
        mutableStateOf(true)
    }

    val onImeBackPressed: () -> Unit = {
        if (imeReady.value) {
            imeReady.value = false
            keyboardController?.hide()
            val backQueue = navController.currentBackStack.value
            // Only entries with a non-blank route count. For example, routes [list, write] give
            // size 2 and pop back, while [write] alone gives 1 and finishes the activity.
            val validBackQueue = backQueue.filter {
                !it.destination.route.isNullOrBlank()
            }
            if (validBackQueue.size > 1) {
                // Shows the body view again before returning to the reading container the writer
                // was opened from.
                if (it.isFromReadContainer) {
                    bodyViewModel.setShowBody(true)
                }
                // If popping fails, the activity is finished instead, unless a save is still
                // pending.
                val popped = navController.popBackStack()
                if (!popped && !waitingForSave && activity != null) {
                    writeViewModel.waitAndFinish(activity)
                }
            } else if (waitingForSave == false && activity != null) {
                writeViewModel.waitAndFinish(activity)
            }
        }
    }

    // This is the send guard. It is reset when recipients fail validation, when sendMail returns
    // false, or through onNotSent, so the user can try again.
    val readyToBack = remember {
        mutableStateOf(true)
    }

    val onSendWrite = {
        if (readyToBack.value) {
            readyToBack.value = false
            val backQueue = navController.currentBackStack.value
            val validBackQueue = backQueue.filter {
                !it.destination.route.isNullOrBlank()
            }

            when (validBackQueue.size > 1) {
                true -> {
                    if (writeViewModel.validateRecipientGroups()) {
                        try {
                            // In edit mode, body visibility is left unchanged.
                            if (writeViewModel.writeType != ComposeType.EDIT) {
                                if (it.isFromReadContainer) {
                                    bodyViewModel.setShowBody(true)
                                }
                            }
                            // Navigation and activity handling pass to the view model, and
                            // keepActivity mirrors waitingForSave.
                            writeViewModel.waitAndSendMail(
                                context = context,
                                navController = navController,
                                keepActivity = waitingForSave,
                                activity = activity,
                                onNotSent = { readyToBack.value = true },
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        readyToBack.value = true
                    }
                }

                else -> {
                    // When there is no screen beneath, the mail is sent directly, and on success
                    // the activity finishes unless a save is pending.
                    val sent = writeViewModel.sendMail(context)
                    if (!sent) {
                        readyToBack.value = true
                    }
                    if (sent && !waitingForSave) {
                        activity?.apply {
                            writeViewModel.waitAndFinish(this)
                        }
                    }
                }
            }
        }
    }

    // imePadding keeps the writer above the soft keyboard.
    WriteScreen(
        modifier = modifier.imePadding(),
        writeViewModel = writeViewModel,
        translateViewModel = translateViewModel,
        settingsViewModel = settingsViewModel,
        toastViewModel = toastViewModel,
        onBackPressed = onImeBackPressed,
        onSendWrite = onSendWrite,
        isFinishAfterSave = waitingForSave
    )
}
