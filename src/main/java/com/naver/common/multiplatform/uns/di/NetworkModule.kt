/*
 * Holds one process-wide Ktor HttpClient set up for JSON content negotiation, and a single
 * UNSNoticeAPI instance handed out to callers.
 */
package com.naver.common.multiplatform.uns.di

import com.naver.common.multiplatform.uns.network.api.UNSNoticeAPI
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal object NetworkModule {
    private val NetworkHttpClient = HttpClient {
        install(ContentNegotiation) {
            json(Json {
                // Response fields with no matching property are skipped instead of failing
                // deserialization.
                ignoreUnknownKeys = true
            })
        }
    }

    private val unsNoticeAPI: UNSNoticeAPI = UNSNoticeAPI()

    fun getNetworkHttpClient(): HttpClient = NetworkHttpClient

    fun getNoticeApi(): UNSNoticeAPI = unsNoticeAPI
}
