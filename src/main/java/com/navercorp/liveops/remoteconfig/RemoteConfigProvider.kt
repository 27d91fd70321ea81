/*
 * Uses the ContentProvider lifecycle only as an early startup hook. When Android creates the
 * provider, it registers an initializer with LiveOps, and that initializer sets up the
 * RemoteConfig singleton with the LiveOps instance it receives. The data methods serve nothing.
 */
package com.navercorp.liveops.remoteconfig

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.navercorp.liveops.core.LiveOps
import com.navercorp.liveops.core.LiveOpsInitializer

class RemoteConfigProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // This only registers the initializer; RemoteConfig.getInstance() throws
        // NotInitializedException until the initializer has run.
        LiveOps.addInitializer(RemoteConfigInitializer())
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // No queries are supported; every data method here returns null or zero.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    private class RemoteConfigInitializer internal constructor() : LiveOpsInitializer {
        override fun initialize(application: Application, liveOps: LiveOps) {
            // A LiveOps instance different from the current one replaces the singleton.
            RemoteConfig.initialize(liveOps)
        }
    }
}
