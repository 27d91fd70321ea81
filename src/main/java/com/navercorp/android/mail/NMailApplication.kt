package com.navercorp.android.mail

import android.app.Application
import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.play.corecommon2.ServerType
import com.naver.nelo.sdk.android.AppLogger
import com.google.android.play.corecommon2.UnsSdkInitializer
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import com.navercorp.android.mail.initializer.NRCInitializer
import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.ext.initialize
import com.navercorp.android.mail.ui.PrilaTorLifecycleObserver
import com.navercorp.android.mail.widget.MailWidgetUpdater
import com.navercorp.ntracker.ntrackersdk.NTrackerSdk
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.account.AppPreferences

@HiltAndroidApp
@OptIn(DelicateCoroutinesApi::class)
open class NMailApplication : HiltBaseApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var appLifecycleManager: PrilaTorLifecycleObserver

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var environmentRepository: EnvironmentRepository

    companion object {
        // Application context, set in onCreate
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // The log SDK that MailLogger's reports, the network log and the crash handler go through:
        // the log collector's _store endpoint (as NeloApi posts to it), this app as its project.
        AppLogger.Builder(NidRetrofit.NELO_BASE_URL + "_store", BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME)
            .enableMultiProcess(this)
            .build()
        // The SDKs the app reads later start with the process: the remote config (LiveOps), the
        // analytics tracker and the app-notice SDK.
        NRCInitializer.initialize(this)
        NTrackerSdk.initializeWithCallback(this, BuildConfig.APPLICATION_ID, "navercorp", "mail")
        UnsSdkInitializer.initialize(this, BuildConfig.VERSION_NAME, "mail", ServerType.REAL)
        // The login SDK that the login state, the drawer and the mail calls' cookies rest on.
        NaverLoginSdk.initialize(this, "mail", "", false)
        // Hilt injects the @Inject fields inside super.onCreate(), so this registration must stay
        // below it. The process lifecycle reports app-wide foreground and background changes, not
        // those of one activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleManager)
        // GlobalScope ties this collection to the whole process, and it is never cancelled. Any
        // collector that throws ends it for good.
        GlobalScope.launch {
            // Refresh the mail widgets on every emission
            environmentRepository.loginState.collect { MailWidgetUpdater.updateAllWidgets() }
        }
        // With no stored account data, the dark mode setting is left as the repository has it.
        restoreEnvironment()
    }

    private fun restoreEnvironment() {
        appPreferences.accountData?.let {
            environmentRepository.setDarkModeType(it.darkModeType)
        }
    }

    /**
     * WorkManager builds workers through Hilt's factory so they can take injected arguments. Only
     * ERROR-level WorkManager logs are emitted.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.ERROR)
            .build()

    fun trackPageView(data: String) {
        val pageInfo = NTrackerSdk.PageEvents.PageInfo(
            "about%%3Ablank",
            null,
            "client://navermail",
            null,
            null,
            null
        )
        val click = NTrackerSdk.PageEvents.ClickInfo("androidapp.mail2", data, null, null, null)

        NTrackerSdk.sendEventWithOverridesAndFlag(
            NTrackerSdk.PageEvents.Click(click, pageInfo)
        )
    }

}
