package com.navercorp.android.mail

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.room.ExperimentalRoomApi
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStandIn

/**
 * What the device gives the app and Robolectric does not: the key store (before NMailApplication
 * starts), and the binder of Room's multi-instance invalidation service, which the mail database
 * binds to (Robolectric binds no service by itself, so the service's own binder is handed over).
 */
object AppHost {
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @OptIn(ExperimentalRoomApi::class)
    fun bindRoomInvalidationService(app: Application) {
        val intent = Intent(app, MultiInstanceInvalidationService::class.java)
        // As on a device, unbinding (the database closes on a login) calls no onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val service = Robolectric.buildService(MultiInstanceInvalidationService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MultiInstanceInvalidationService::class.java), service.onBind(intent),
        )
    }
}
