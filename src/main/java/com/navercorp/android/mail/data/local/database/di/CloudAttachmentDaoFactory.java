package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.CloudAttachmentDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.s;
import dagger.internal.x_2;

import javax.inject.Provider;

/**
 * Dagger factory for CloudAttachmentDao. The Context it takes is qualified as application context
 * in the metadata annotation.
 */
@dagger.internal.e
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class CloudAttachmentDaoFactory implements dagger.internal.h<CloudAttachmentDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public CloudAttachmentDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Resolves both providers on every call and passes them to provide. Reuse of the DAO is up to
     * the providers and the module.
     */
    @Override
    public CloudAttachmentDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static CloudAttachmentDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new CloudAttachmentDaoFactory(contextProvider, appPreferencesProvider);
    }

    public static CloudAttachmentDao provide(Context context, AppPreferences appPreferences) {
        return s.f(MailDatabaseModule.INSTANCE.provideCloudAttachmentDao(context, appPreferences));
    }
}
