/*
 * Gives Dagger a SenderDao by taking a Context and an AppPreferences from their providers and
 * handing them to provideSenderDao on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.SenderDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context comes from the application-context binding, and the scope metadata is empty, so no
 * scope is recorded.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class SenderDaoFactory implements dagger.internal.Factory<SenderDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public SenderDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Resolves both providers on each call and calls the module again; no DAO is kept between
     * calls.
     */
    @Override
    public SenderDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static SenderDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new SenderDaoFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * A null from the module makes checkNotNullFromProvides throw NullPointerException rather than
     * return null.
     */
    public static SenderDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideSenderDao(context, appPreferences));
    }
}
