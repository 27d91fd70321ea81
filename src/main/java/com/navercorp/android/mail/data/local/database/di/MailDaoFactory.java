/*
 * Gives Dagger a MailDao by taking a Context and an AppPreferences from their providers and
 * handing them to provideMailDao on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.MailDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context is qualified as the application context, and no scope is recorded for this binding.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class MailDaoFactory implements dagger.internal.Factory<MailDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public MailDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Both providers are resolved on every call and the module method runs each time; nothing is
     * cached here.
     */
    @Override
    public MailDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static MailDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new MailDaoFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * A null from the module triggers a NullPointerException in checkNotNullFromProvides instead
     * of being returned.
     */
    public static MailDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideMailDao(context, appPreferences));
    }
}
