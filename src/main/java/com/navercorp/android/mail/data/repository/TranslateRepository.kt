package com.navercorp.android.mail.data.repository

import android.content.Context
import com.navercorp.android.mail.data.model.TranslateState
import com.navercorp.android.mail.data.network.datasource.TranslateNetworkDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * Translates text through [TranslateNetworkDataSource] and reports the outcome as a [TranslateState].
 */
@Singleton
class TranslateRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val translateNetworkDataSource: TranslateNetworkDataSource,
) {
    /**
     * Translated with the text on success; Failed with the error's message on any failure.
     */
    suspend fun translate(source: String, target: String, text: String): TranslateState =
        try {
            TranslateState.Translated(translateNetworkDataSource.translate(source, target, text))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TranslateState.Failed(e.message)
        }
}
