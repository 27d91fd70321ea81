package com.navercorp.android.mail.widget.work.list

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.domain.MailListUseCase
import com.navercorp.android.mail.domain.folder.GetMailListContainerTaskUseCase
import com.navercorp.android.mail.widget.MailListGlanceWidget
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper
import com.navercorp.android.mail.widget.widgets.list.state.Mail
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetStateDefinition
import com.navercorp.android.mail.widget.widgets.list.state.MailListWidgetState
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import com.navercorp.nid.login.NidLoginManager
import kotlinx.coroutines.flow.first
import dagger.hilt.components.SingletonComponent

@HiltWorker
class MailListWidgetUpdateWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WorkerEntryPoint {
        fun getRepository(): MailRepository
        fun getFolderUseCase(): GetMailListContainerTaskUseCase
        fun getMailListUseCase(): MailListUseCase
    }

    override suspend fun doWork(): Result {
        // Dependencies come from the application graph at run time instead of through the
        // constructor.
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            WorkerEntryPoint::class.java
        )
        val repository = entryPoint.getRepository()
        val mailListUseCase = entryPoint.getMailListUseCase()
        val folderUseCase = entryPoint.getFolderUseCase()

        // Without a login there is no mailbox to show; this still reports success, so WorkManager
        // does not retry; each widget shows that state, in its own style, until the next enqueue.
        // A logout counts from its start, when the app publishes it and refreshes the widgets, before the SDK's ends.
        if (!NidLoginManager.isLoggedIn() || repository.environmentRepository.lastLoginState.value == LoginState.LoggedOut) {
            updateMailList(appContext) { widgetId ->
                MailListWidgetState.LogOut(
                    darkModeType = WidgetPreferencesHelper.getDarkModeType(appContext, widgetId),
                    transparency = WidgetPreferencesHelper.getTransparency(appContext, widgetId),
                )
            }
            return Result.success()
        }

        // Each placed widget shows the folder, dark mode and transparency its setup screen stored
        // for it (WidgetPreferencesHelper, as the unread-count widget reads them); a widget never
        // set up shows the account's default folder.
        val manager = GlanceAppWidgetManager(appContext)
        manager.getGlanceIds(MailListGlanceWidget::class.java).forEach { glanceId ->
            val widgetId = manager.getAppWidgetId(glanceId)
            val folderSN = WidgetPreferencesHelper.getMailboxSelection(appContext, widgetId)
                ?: repository.getFolderSN().value

            // Fetch and show at most 18 mails; the fetch stores the folder's new counts, read after it.
            val mailList = mailListUseCase.getMailListDataForWidget(
                folderSN,
                18
            ).first()
            val folderInfo = folderUseCase(folderSN)

            // A missing folder still yields a loaded state with name "" and counts 0. A path
            // "a/b/Inbox" gives the name "Inbox".
            updateMailList(
                appContext,
                glanceId,
                MailListWidgetState.Loaded(
                    darkModeType = WidgetPreferencesHelper.getDarkModeType(appContext, widgetId),
                    transparency = WidgetPreferencesHelper.getTransparency(appContext, widgetId),
                    folderSN = folderSN,
                    folderName = folderInfo?.folderName?.substringAfterLast("/") ?: "",
                    unReadCount = folderInfo?.unReadCount ?: 0,
                    totalCount = folderInfo?.totalCount ?: 0,
                    mails = mailList
                        ?.map { mail ->
                            val info = mail.mailItems.first()
                            // Only the first info of each mail is shown; a mail whose infos list is
                            // empty makes first() throw and fails the work.
                            info.run {
                                Mail(
                                    mailSN = mailSN,
                                    title = title.getText(appContext),
                                    threadID = threadID,
                                    senderName = info.sender.email,
                                    isRead = isRead,
                                    time = time,
                                    senderType = info.sender.source.name,
                                    hasAttachmentFile = info.attachmentFiles?.isNotEmpty() ?: false,
                                )
                            }
                        }?.take(18)
                        ?: emptyList()
                )
            )
        }
        return Result.success()
    }

    private suspend fun updateMailList(context: Context, state: (widgetId: Int) -> MailListWidgetState) {
        val manager = GlanceAppWidgetManager(context)
        val glanceIds = manager.getGlanceIds(MailListGlanceWidget::class.java)
        glanceIds.forEach { glanceId -> updateMailList(context, glanceId, state(manager.getAppWidgetId(glanceId))) }
    }

    private suspend fun updateMailList(context: Context, glanceId: GlanceId, state: MailListWidgetState) {
        updateAppWidgetState(
            context = context,
            definition = MailListWidgetStateDefinition,
            glanceId = glanceId,
        ) { state }
        // The state is written before update() so the redraw reads the new value.
        MailListGlanceWidget().update(
            context = context,
            id = glanceId,
        )
    }

    companion object {
        private const val WIDGET_MAIL_LIST = "widget_mail_list"

        /**
         * A running refresh is cancelled for this one, which reads every widget anew: chained after
         * it, this one would fail or wait with it (a read of the database a logout closes), and a
         * logout's login state would never show.
         */
        fun enqueueWork(context: Context) {
            val request = OneTimeWorkRequest
                .Builder(MailListWidgetUpdateWorker::class.java)
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(
                    WIDGET_MAIL_LIST,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
