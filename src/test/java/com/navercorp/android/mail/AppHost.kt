package com.navercorp.android.mail

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.room.ExperimentalRoomApi
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStandIn

/**
 * What the device gives the app and Robolectric does not: the key store (before NMailApplication
 * starts), a Firebase app for the push SDK (as a device's google-services config would; its token
 * request fails locally, so nothing goes out), and the binder of Room's multi-instance invalidation
 * service, which the mail database binds to (Robolectric binds no service by itself, so the
 * service's own binder is handed over).
 */
object AppHost {
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    fun initFirebase(app: Application) {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("host").setApiKey("host").build(),
            )
        }
    }

    @OptIn(ExperimentalRoomApi::class)
    fun bindRoomInvalidationService(app: Application) {
        val intent = Intent(app, MultiInstanceInvalidationService::class.java)
        // As on a device, unbinding (the database closes on a login) calls no onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val service = Robolectric.buildService(MultiInstanceInvalidationService::class.java, intent).create().get()
        // A device calls onServiceDisconnected only when the service dies, not on unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MultiInstanceInvalidationService::class.java), service.onBind(intent),
        )
    }
}
