/*
 * Dagger factory that produces an ImageLoader from a Context provider. Its qualifier metadata
 * marks that Context as the application context.
 */
package com.navercorp.android.mail.ui.write.viewmodel;

import android.content.Context;

import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ApplicationContextFactory implements Factory<ImageLoader> {
    private final Provider<Context> contextProvider;

    public ApplicationContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ApplicationContextFactory create(Provider<Context> contextProvider) {
        return new ApplicationContextFactory(contextProvider);
    }

    public static ImageLoader newInstance(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Each get() asks the provider for a Context and builds a new ImageLoader through newInstance,
     * so no loader is cached here.
     */
    @Override
    public ImageLoader get() {
        return newInstance(contextProvider.get());
    }
}
