/*
 * Dagger factory that builds a TranslateNetworkDataSource from a Context and a
 * PapagoTextTranslateApi. get resolves both providers and calls newInstance each time, so each
 * call returns a new object. QualifierMetadata records the ApplicationContext qualifier, and
 * ScopeMetadata records the Singleton scope; neither is enforced by this class itself.
 */
package com.navercorp.android.mail.data.network.datasource;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
public final class PapagoDataSourceFactory implements Factory<TranslateNetworkDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<PapagoTextTranslateApi> papagoTextTranslateApiProvider;

  public PapagoDataSourceFactory(Provider<Context> contextProvider,
      Provider<PapagoTextTranslateApi> papagoTextTranslateApiProvider) {
    this.contextProvider = contextProvider;
    this.papagoTextTranslateApiProvider = papagoTextTranslateApiProvider;
  }

  @Override
  public TranslateNetworkDataSource get() {
    // The Context is resolved before the translate API, in the same order that the
    // TranslateNetworkDataSource constructor takes them.
    return newInstance(contextProvider.get(), papagoTextTranslateApiProvider.get());
  }

  public static PapagoDataSourceFactory create(Provider<Context> contextProvider,
      Provider<PapagoTextTranslateApi> papagoTextTranslateApiProvider) {
    return new PapagoDataSourceFactory(contextProvider, papagoTextTranslateApiProvider);
  }

  /**
   * Builds the data source directly from ready dependencies; the argument order must stay Context
   * first, then the API.
   */
  public static TranslateNetworkDataSource newInstance(Context context,
      PapagoTextTranslateApi papagoTextTranslateApi) {
    return new TranslateNetworkDataSource(context, papagoTextTranslateApi);
  }
}
