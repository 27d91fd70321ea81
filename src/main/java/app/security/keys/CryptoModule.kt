/*
 * Supplies the app component with one shared MasterKey under the default alias, using the
 * AES-256-GCM scheme and a qualified Context.
 */
package app.security.keys

import android.content.Context
import androidx.security.crypto.MasterKey
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import di.component.AppComponent
import javax.inject.Singleton
import app.inject.qualifier.QualifierMarker

@Module
@InstallIn(AppComponent::class)
internal object CryptoModule {

    /**
     * Singleton scope means this builder runs once per component.
     */
    @Provides
    @Singleton
    fun provideMasterKey(
        @QualifierMarker context: Context
    ): MasterKey {
        return MasterKey.Builder(
            context,
            MasterKey.DEFAULT_MASTER_KEY_ALIAS
        )
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
    }
}
