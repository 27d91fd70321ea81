/*
 * Supplies the OkHttp CookieJar for injection; it has no dependencies, so one shared factory
 * serves every caller, and each get() asks the NetworkModule singleton again.
 */
package com.navercorp.android.mail.data.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CookieJar;

public final class CookieJarProvider implements Factory<CookieJar> {
  @Override
  public CookieJar get() {
    return provideCookieJar();
  }

  public static CookieJarProvider create() {
    return CookieJarHolder.INSTANCE;
  }

  public static CookieJar provideCookieJar() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookieJar());
  }

  /**
   * Holder idiom: INSTANCE is created the first time create() touches this class, and JVM class
   * initialization runs that creation once.
   */
  private static final class CookieJarHolder {
    private static final CookieJarProvider INSTANCE = new CookieJarProvider();
  }
}
