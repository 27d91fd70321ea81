package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for NDriveAttachmentDao. The Context it takes is qualified as application context
 * in the metadata annotation.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class NDriveAttachmentDaoFactory implements dagger.internal.Factory<NDriveAttachmentDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public NDriveAttachmentDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Resolves both providers on every call and passes them to provide. Reuse of the DAO is up to
     * the providers and the module.
     */
    @Override
    public NDriveAttachmentDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static NDriveAttachmentDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new NDriveAttachmentDaoFactory(contextProvider, appPreferencesProvider);
    }

    public static NDriveAttachmentDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideNDriveAttachmentDao(context, appPreferences));
    }
}
