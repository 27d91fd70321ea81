package app.security.keys;

import android.content.Context;

import androidx.security.crypto.MasterKey;

import dagger.internal.e;
import dagger.internal.h;
import dagger.internal.s;
import dagger.internal.w_2;
import dagger.internal.x_2;

import javax.inject.Provider;

@e
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2("javax.inject.Singleton")
public final class MasterKeyFactory implements h<MasterKey> {
  private final Provider<Context> contextProvider;

  public MasterKeyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MasterKey get() {
    // Each call asks the provider for the context again rather than caching it.
    return provide(contextProvider.get());
  }

  public static MasterKeyFactory create(Provider<Context> contextProvider) {
    return new MasterKeyFactory(contextProvider);
  }

  public static MasterKey provide(Context context) {
    // Key creation is delegated to CryptoModule.INSTANCE, and its result passes through s.f before
    // it is returned.
    return s.f(CryptoModule.INSTANCE.provideMasterKey(context));
  }
}
