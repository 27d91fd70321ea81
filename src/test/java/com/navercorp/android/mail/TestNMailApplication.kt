package com.navercorp.android.mail

/**
 * The app as Robolectric runs it in every test (Robolectric picks the Test-prefixed application of
 * the manifest's one): NMailApplication, after the host has installed the key store and the
 * device settings (Android id, no Play services) a device has
 * (the app's encrypted preferences open it while NMailApplication starts), dropped the WorkManager
 * and the database an earlier test's app left (a device starts each app in a new process), re-armed
 * Compose's main dispatcher where that test's end stalled it, its Firebase app,
 * started the stand-in servers its hosts point at, and stored the login a device keeps from an
 * earlier run where the test asks for one ([storedLogin]).
 */
open class TestNMailApplication : NMailApplication() {
    /** The id and password of the login kept from an earlier run: the test class's [SignedInApp]'s, else none. */
    protected open val storedLogin: Pair<String, String>? get() = SignedInApp.current?.account

    /** The manifest's providers that a test's device creates before NMailApplication (Android creates a process's providers first). */
    protected open fun createProviders() {}

    override fun onCreate() {
        AppHost.installKeyStore()
        AppHost.setUpDevice(this)
        AppHost.forgetWorkManager()
        AppHost.forgetDatabase()
        AppHost.rearmComposeDispatcher()
        AppHost.initFirebase(this)
        StandIns.start()
        storedLogin?.let { (id, password) -> AppHost.storeLogin(this, id, password) }
        createProviders()
        super.onCreate()
    }
}

/** The app of a device that kept the login of StandIns' account ([org.robolectric.annotation.Config]'s application). */
class StoredLoginApplication : TestNMailApplication() {
    override val storedLogin get() = StandIns.ID to StandIns.PASSWORD
}
