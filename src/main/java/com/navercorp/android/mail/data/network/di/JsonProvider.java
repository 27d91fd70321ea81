/*
 * Supplies the kotlinx Json configuration for injection through the NetworkModule singleton; the
 * factory holds no state, so create() returns one shared instance instead of allocating.
 */
package com.navercorp.android.mail.data.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class JsonProvider implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static JsonProvider create() {
    return JsonHolder.INSTANCE;
  }

  public static Json provideJson() {
    // NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJson());
  }

  /**
   * Lazily initialized holder; class initialization guarantees a single JsonProvider.
   */
  private static final class JsonHolder {
    private static final JsonProvider INSTANCE = new JsonProvider();
  }
}
