/*
 * Builds the Retrofit Converter.Factory that Dagger injects by passing the Json instance from the
 * injected provider to the NetworkModule singleton.
 */
package com.navercorp.android.mail.data.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final Provider<Json> jsonProvider;

  public ConverterFactoryProvider(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // Nothing is cached, so each call resolves a Json and asks the module again; a failure in
    // jsonProvider.get() surfaces before the module is called.
    return provideConverterFactory(jsonProvider.get());
  }

  public static ConverterFactoryProvider create(Provider<Json> jsonProvider) {
    return new ConverterFactoryProvider(jsonProvider);
  }

  public static Converter.Factory provideConverterFactory(Json json) {
    // Null from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConverterFactory(json));
  }
}
