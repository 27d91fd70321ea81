package com.navercorp.android.mail.widget.work.simple

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.navercorp.android.mail.data.model.LoginState
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.data.repository.FolderRepository
import com.navercorp.android.mail.widget.MailSimpleGlanceWidget
import com.navercorp.android.mail.widget.widgets.WidgetPreferencesHelper
import com.navercorp.android.mail.widget.widgets.simple.state.MailSimpleWidgetState
import com.navercorp.android.mail.widget.widgets.simple.state.MailWidgetStateDefinition
import com.navercorp.nid.login.NidLoginManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.first

/**
 * Updates every placed unread-count widget, as MailListWidgetUpdateWorker does for the list
 * widget: each widget shows the unread count of the folder picked in WidgetSettingsActivity, in
 * its own dark mode and transparency; without an account it shows the login state.
 */
@HiltWorker
class MailSimpleWidgetUpdateWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WorkerEntryPoint {
        fun getFolderRepository(): FolderRepository
        fun getEnvironmentRepository(): EnvironmentRepository
    }

    override suspend fun doWork(): Result {
        val entryPoint = EntryPointAccessors.fromApplication(appContext, WorkerEntryPoint::class.java)
        val folderRepository = entryPoint.getFolderRepository()
        // A logout counts from its start, when the app publishes it and refreshes the widgets, before the SDK's ends.
        val loggedIn = NidLoginManager.isLoggedIn() && entryPoint.getEnvironmentRepository().lastLoginState.value != LoginState.LoggedOut

        val manager = GlanceAppWidgetManager(appContext)
        manager.getGlanceIds(MailSimpleGlanceWidget::class.java).forEach { glanceId ->
            val widgetId = manager.getAppWidgetId(glanceId)
            val darkModeType = WidgetPreferencesHelper.getDarkModeType(appContext, widgetId)
            val transparency = WidgetPreferencesHelper.getTransparency(appContext, widgetId)
            val folderSN = WidgetPreferencesHelper.getMailboxSelection(appContext, widgetId)
            val state = if (!loggedIn || folderSN == null) {
                MailSimpleWidgetState.LogOut(darkModeType, transparency)
            } else {
                val folder = folderRepository.getFolderBasicInfo(folderSN)
                MailSimpleWidgetState.Loaded(
                    darkModeType = darkModeType,
                    transparency = transparency,
                    folderSN = folderSN,
                    folderName = folder?.folderName?.substringAfterLast("/") ?: "",
                    unReadCount = folderRepository.getFolderUnreadMailCountStream(folderSN).first<Int?>(),
                )
            }
            updateAppWidgetState(appContext, MailWidgetStateDefinition, glanceId) { state }
            MailSimpleGlanceWidget().update(appContext, glanceId)
        }
        return Result.success()
    }

    companion object {
        private const val WIDGET_MAIL_SIMPLE = "widget_mail_simple"

        /**
         * A running refresh is cancelled for this one, which reads every count anew: chained after
         * it, this one would fail or wait with it (a read of the database a logout closes), and a
         * logout's login state would never show.
         */
        fun enqueueWork(context: Context) {
            val request = OneTimeWorkRequest.Builder(MailSimpleWidgetUpdateWorker::class.java).build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(WIDGET_MAIL_SIMPLE, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
