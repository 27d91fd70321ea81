/*
 * Supplies DownloadToastReceiver instances for injection. The factory itself is one shared
 * stateless object, but get returns a new DownloadToastReceiver on every call, leaving any
 * singleton caching to the component that wraps it.
 */
package com.navercorp.android.mail.data.network.download;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@dagger.internal.DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class DownloadHelperFactory implements Factory<DownloadToastReceiver> {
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
     * The holder class delays creating the shared factory until getInstance is first called, and
     * class initialization makes that creation thread safe.
     */
    private static final class DownloadHelperFactorySingletonHolder {
        private static final DownloadHelperFactory instance = new DownloadHelperFactory();

        static DownloadHelperFactory getInstance() {
            return instance;
        }
    }
}
