package com.navercorp.android.mail

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.room.ExperimentalRoomApi
import com.google.firebase.FirebaseApp
import com.navercorp.android.mail.data.local.database.di.MailDatabaseModule
import com.google.firebase.FirebaseOptions
import androidx.room.MultiInstanceInvalidationService
import androidx.work.impl.WorkManagerImpl
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.ext.initialize
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStandIn
import kotlin.coroutines.ContinuationInterceptor

/**
 * What the device gives the app and Robolectric does not: the key store (before NMailApplication
 * starts), a Firebase app for the push SDK (as a device's google-services config would; its token
 * request fails locally, so nothing goes out), and the binder of Room's multi-instance invalidation
 * service, which the mail database binds to (Robolectric binds no service by itself, so the
 * service's own binder is handed over).
 */
object AppHost {
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    /**
     * What the analytics SDK reads as it starts: a device has an Android id (Robolectric's is
     * unset), and this host has no Play services, whose advertising-id service a device without
     * them does not bind (Robolectric would bind it with no binder).
     */
    fun setUpDevice(app: Application) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1e7b2c9a3d4e60")
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
    }

    /**
     * A device starts each app in a new process, with no WorkManager left from an earlier one;
     * Robolectric keeps WorkManager's static instance (bound to an earlier test's app and its
     * hosts) across tests, so it is dropped before the app starts. The dropped one is still held,
     * as an ended process's work never goes on: WorkManager starts each worker with a step posted to
     * the main thread, and one posted as its test ended (dropped by the next test's looper reset)
     * waits for good. Collected, that work's future would be failed by CallbackToFutureAdapter's
     * finalizer while its database is finalized too, and its end would then reschedule on that
     * closed database in a later test's app (an uncaught exception the app's crash handler reports).
     */
    fun forgetWorkManager() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }
                .run { get(null)?.let(droppedWorkManagers::add); set(null, null) }
        }
    }

    private val droppedWorkManagers = mutableListOf<Any>()

    /**
     * Likewise the mail database that an earlier test's app opened (in that test's data directory)
     * stays in MailDatabaseModule's static field, which a new process starts without.
     */
    fun forgetDatabase() =
        MailDatabaseModule::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)

    /**
     * Likewise Compose's main dispatcher (AndroidUiDispatcher.Main) stays for the tests that follow.
     * A dispatch it had posted to the main looper (a Handler message, a Choreographer frame) as an
     * earlier test ended was dropped by Robolectric's reset, and its "scheduled" flags, left set,
     * keep it from posting again: no later test's Compose work would run. The flags are cleared, so
     * the next dispatch posts again (and runs the work left queued, such as Compose's own snapshot
     * observer). A drain at a test's end can't do it: the test's network threads can still dispatch
     * until the reset.
     */
    fun rearmComposeDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(main)) {
            listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { field(it).setBoolean(main, false) }
        }
    }

    fun initFirebase(app: Application) {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("host").setApiKey("host").build(),
            )
        }
    }

    /**
     * A login kept from an earlier run of the app, as a device has it when the app's process
     * starts: the login SDK, set up as that run set it up, logs in through its own connection,
     * which stores the login; and the binder the app's database takes as it opens.
     */
    fun storeLogin(app: Application, id: String, password: String) {
        NaverLoginSdk.initialize(app, "mail", "", false)
        check(NaverLoginConnection.requestLogin(app, password, id, true, null, null).isLoginSuccess) { "login of $id" }
        bindRoomInvalidationService(app)
    }

    @OptIn(ExperimentalRoomApi::class)
    fun bindRoomInvalidationService(app: Application) {
        val intent = Intent(app, MultiInstanceInvalidationService::class.java)
        // As on a device, unbinding (the database closes on a logout or another account's login) calls no onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val service = Robolectric.buildService(MultiInstanceInvalidationService::class.java, intent).create().get()
        // A device calls onServiceDisconnected only when the service dies, not on unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MultiInstanceInvalidationService::class.java), service.onBind(intent),
        )
    }
}
