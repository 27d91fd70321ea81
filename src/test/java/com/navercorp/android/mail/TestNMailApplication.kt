package com.navercorp.android.mail

/**
 * The app as Robolectric runs it in every test (Robolectric picks the Test-prefixed application of
 * the manifest's one): NMailApplication, after the host has installed the key store and the
 * device settings (Android id, no Play services) a device has
 * (the app's encrypted preferences open it while NMailApplication starts), dropped the WorkManager
 * an earlier test's app left (a device starts each app in a new process), its Firebase app, and
 * started the stand-in servers its hosts point at.
 */
class TestNMailApplication : NMailApplication() {
    override fun onCreate() {
        AppHost.installKeyStore()
        AppHost.setUpDevice(this)
        AppHost.forgetWorkManager()
        AppHost.initFirebase(this)
        StandIns.start()
        super.onCreate()
    }
}
