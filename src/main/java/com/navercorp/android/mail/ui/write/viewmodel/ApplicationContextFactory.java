package com.navercorp.android.mail.ui.write.viewmodel;

import android.content.Context;

import dagger.internal.w_2;
import dagger.internal.x_2;

import javax.inject.Provider;

@dagger.internal.e
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class ApplicationContextFactory implements dagger.internal.h<ImageLoader> {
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
     * Asks the provider for a Context on each call and builds a new ImageLoader every time; no
     * instance is cached.
     */
    @Override
    public ImageLoader get() {
        return newInstance(contextProvider.get());
    }
}
