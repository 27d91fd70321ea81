/*
 * Supplies a FolderDao to Dagger by pulling a Context and an AppPreferences from their providers
 * and passing them to provideFolderDao on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.FolderDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata ties the Context to the application context; the scope metadata names no
 * scope.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class FolderDaoFactory implements dagger.internal.Factory<FolderDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public FolderDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Each call fetches fresh values from both providers and calls the module again, with no
     * caching here.
     */
    @Override
    public FolderDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static FolderDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new FolderDaoFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null, so the
     * result is never null.
     */
    public static FolderDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideFolderDao(context, appPreferences));
    }
}
