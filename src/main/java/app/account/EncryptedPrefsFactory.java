package app.account;

import android.content.Context;

import androidx.security.crypto.MasterKey;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class EncryptedPrefsFactory implements Factory<AppPreferences> {
  private final Provider<Context> contextProvider;

  private final Provider<MasterKey> masterKeyAliasProvider;

  public EncryptedPrefsFactory(Provider<Context> contextProvider,
      Provider<MasterKey> masterKeyAliasProvider) {
    this.contextProvider = contextProvider;
    this.masterKeyAliasProvider = masterKeyAliasProvider;
  }

  @Override
  public AppPreferences get() {
    // Both providers are queried on every call, the context first and then the key.
    return provide(contextProvider.get(), masterKeyAliasProvider.get());
  }

  public static EncryptedPrefsFactory create(Provider<Context> contextProvider,
      Provider<MasterKey> masterKeyAliasProvider) {
    return new EncryptedPrefsFactory(contextProvider, masterKeyAliasProvider);
  }

  /**
   * Static, so callers that already hold both values can build preferences without a factory.
   */
  public static AppPreferences provide(Context context, MasterKey masterKeyAlias) {
    return new AppPreferences(context, masterKeyAlias);
  }
}
