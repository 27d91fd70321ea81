package com.navercorp.android.mail.initializer

import android.app.Application
import android.content.Context
import com.navercorp.liveops.core.LiveOps
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Starts the LiveOps SDK that serves the remote configuration (NRC), for the app itself: the
 * app's package name is its LiveOps id. RemoteConfigProvider has registered RemoteConfig with
 * LiveOps, so RemoteConfig is ready once this has run.
 */
object NRCInitializer {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NrcEntryPoint

    @JvmStatic
    fun initialize(context: Context) {
        val application = context.applicationContext as Application
        LiveOps.initialize(application.packageName, application)
    }
}
