package com.navercorp.android.mail.data.network.download;

import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

/**
 * Each get returns a new DownloadToastReceiver. Only the factory object itself is shared.
 */
@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2
public final class DownloadHelperFactory implements h<DownloadToastReceiver> {
    public static DownloadHelperFactory getInstance() {
        return DownloadHelperFactorySingletonHolder.getInstance();
    }

    public static DownloadToastReceiver provideDownloadHelper() {
        return new DownloadToastReceiver();
    }

    @Override
    public DownloadToastReceiver get() {
        return provideDownloadHelper();
    }

    /**
     * The instance is created on the first getInstance call; class initialization makes that
     * thread-safe.
     */
    private static final class DownloadHelperFactorySingletonHolder {
        private static final DownloadHelperFactory instance = new DownloadHelperFactory();

        static DownloadHelperFactory getInstance() {
            return instance;
        }
    }
}
