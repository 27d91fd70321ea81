/*
 * Builds an AttachmentDao for Dagger by taking a Context and an AppPreferences from their
 * providers and passing them to provideAttachmentDao on the MailDatabaseModule singleton.
 */
package com.navercorp.android.mail.data.local.database.di;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.database.dao.AttachmentDao;

import dagger.internal.QualifierMetadata;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Context argument is bound to the application-context qualifier, and the empty scope metadata
 * leaves the binding unscoped.
 */
@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AttachmentDaoFactory implements dagger.internal.Factory<AttachmentDao> {
    private final Provider<Context> contextProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    public AttachmentDaoFactory(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Resolves both providers on every call and runs the module method again; this factory keeps
     * no result between calls.
     */
    @Override
    public AttachmentDao get() {
        return provide(contextProvider.get(), appPreferencesProvider.get());
    }

    public static AttachmentDaoFactory create(Provider<Context> contextProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new AttachmentDaoFactory(contextProvider, appPreferencesProvider);
    }

    /**
     * A null from the module method makes checkNotNullFromProvides throw NullPointerException, so
     * callers never receive null.
     */
    public static AttachmentDao provide(Context context, AppPreferences appPreferences) {
        return Preconditions.checkNotNullFromProvides(MailDatabaseModule.INSTANCE.provideAttachmentDao(context, appPreferences));
    }
}
