/*
 * Binds to the advertising-id service, waits for its binder, then reads the id and the
 * limit-tracking flag with raw Parcel transactions. The connection callback hands the binder to
 * the calling thread through a one-slot queue. The service is unbound on every path, whether
 * reading succeeds, fails or ends early.
 */
package com.navercorp.ntracker.ntrackersdk.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Reads the advertising id from Google Play services' advertising-id service. Blocks, so it must
 * run off the main thread; gives null when the service is missing or does not answer.
 */
internal object AdIdClient {
    data class AdIdInfo(val adId: String, val isLimitAdTrackingEnabled: Boolean)

    private const val ACTION = "com.google.android.gms.ads.identifier.service.START"
    private const val PACKAGE = "com.google.android.gms"
    private const val DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    private const val TIMEOUT_SECONDS = 10L

    fun getAdIdInfo(context: Context): AdIdInfo? {
        // The queue holds one binder, so a repeated connect callback finds the slot full and offer
        // drops it.
        val binders = LinkedBlockingQueue<IBinder>(1)
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                binders.offer(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        val intent = Intent(ACTION).setPackage(PACKAGE)
        return try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return null
            // Waits at most TIMEOUT_SECONDS (10) for the connection, and gives null if it does not
            // arrive.
            val binder = binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS) ?: return null
            // Transaction code 1 returns the id string; without an id there is no result at all.
            val adId = transact(binder, 1) { it.readString() } ?: return null
            val limited = transact(binder, 2) { it.readInt() != 0 } ?: false
            AdIdInfo(adId, limited)
        } catch (e: Exception) {
            NTrackerLog.errorWithThrowable("AdIdClient", "failed to read the advertising id", e)
            null
        } finally {
            // This runs even after bindService returned false or a step above threw. Any exception
            // from unbinding is swallowed.
            try {
                context.unbindService(connection)
            } catch (e: Exception) {
            }
        }
    }

    private fun <T> transact(binder: IBinder, code: Int, read: (Parcel) -> T): T? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            data.writeInterfaceToken(DESCRIPTOR)
            // Code 2 carries one int argument after the interface token, while code 1 carries
            // none.
            if (code == 2) data.writeInt(1)
            binder.transact(code, data, reply, 0)
            // Rethrows an exception that the service wrote into the reply; the catch in
            // getAdIdInfo then logs it and returns null.
            reply.readException()
            read(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
