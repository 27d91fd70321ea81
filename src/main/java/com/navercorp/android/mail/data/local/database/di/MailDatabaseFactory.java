/*
 * Produces the MailDatabase for Dagger by taking a Context and an AppPreferences from their
 * providers and passing them to provideMailDatabase on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.MailDatabase;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context argument carries the application-context qualifier, and the empty scope metadata
 * records no scope.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class MailDatabaseFactory implements dagger.internal.Factory<MailDatabase> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public MailDatabaseFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Calls the module again on every call, after resolving both providers; this factory holds no
     * instance of its own.
     */
    @Override
    public MailDatabase get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static MailDatabaseFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new MailDatabaseFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * checkNotNullFromProvides turns a null from the module into a NullPointerException, so no
     * null database is handed out.
     */
    public static MailDatabase provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideMailDatabase(context, appPreferences));
    }
}
