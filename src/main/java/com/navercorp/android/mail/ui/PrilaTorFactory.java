/*
 * Builds PrilaTorLifecycleObserver for Dagger from a PrilaTorStateManager provider. The
 * ScopeMetadata marks the binding as javax.inject.Singleton, yet this class keeps no instance and
 * constructs a new observer on every get call.
 */
package com.navercorp.android.mail.ui;

import app.prilator.PrilaTorStateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PrilaTorFactory implements Factory<PrilaTorLifecycleObserver> {
  private final Provider<PrilaTorStateManager> prilaTorStateManagerProvider;

  public PrilaTorFactory(Provider<PrilaTorStateManager> prilaTorStateManagerProvider) {
    this.prilaTorStateManagerProvider = prilaTorStateManagerProvider;
  }

  @Override
  public PrilaTorLifecycleObserver get() {
    return newInstance(prilaTorStateManagerProvider.get());
  }

  public static PrilaTorFactory create(
      Provider<PrilaTorStateManager> prilaTorStateManagerProvider) {
    return new PrilaTorFactory(prilaTorStateManagerProvider);
  }

  /**
   * Builds the observer directly for callers that already hold the state manager.
   */
  public static PrilaTorLifecycleObserver newInstance(
      PrilaTorStateManager prilaTorStateManager) {
    return new PrilaTorLifecycleObserver(prilaTorStateManager);
  }
}
