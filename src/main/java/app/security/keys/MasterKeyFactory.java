/*
 * Supplies the MasterKey to Dagger: get reads a Context from the injected provider and hands it to
 * provide, which takes the key from CryptoModule.INSTANCE. The annotations record an
 * application-context qualifier and singleton scope, yet this factory keeps no instance of its
 * own.
 */
package app.security.keys;

import android.content.Context;

import androidx.security.crypto.MasterKey;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class MasterKeyFactory implements Factory<MasterKey> {
  private final Provider<Context> contextProvider;

  public MasterKeyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MasterKey get() {
    return provide(contextProvider.get());
  }

  public static MasterKeyFactory create(Provider<Context> contextProvider) {
    return new MasterKeyFactory(contextProvider);
  }

  /**
   * A null key from the module fails here with an exception rather than reaching callers.
   */
  public static MasterKey provide(Context context) {
    // Key creation is delegated to CryptoModule.INSTANCE, and its result passes through Preconditions.checkNotNullFromProvides before
    // it is returned.
    return Preconditions.checkNotNullFromProvides(CryptoModule.INSTANCE.provideMasterKey(context));
  }
}
