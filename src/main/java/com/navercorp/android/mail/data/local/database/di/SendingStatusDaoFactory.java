/*
 * Builds a SendingStatusDao for Dagger by pulling a Context and an AppPreferences from their
 * providers and passing them to provideSendingStatusDao on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context argument is qualified as the application context, and the scope metadata records no
 * scope for this binding.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class SendingStatusDaoFactory implements dagger.internal.Factory<SendingStatusDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public SendingStatusDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Every call resolves both providers and runs the module method again; this factory caches
     * nothing.
     */
    @Override
    public SendingStatusDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static SendingStatusDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new SendingStatusDaoFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException when the module returns null, so this
     * method never returns null.
     */
    public static SendingStatusDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideSendingStatusDao(context, appPreferences));
    }
}
