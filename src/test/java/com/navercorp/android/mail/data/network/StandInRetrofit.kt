package com.navercorp.android.mail.data.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds a Retrofit service the way ApiServiceFactory does (NetworkModule's JSON settings, the
 * given interceptors, the base URL from ApiBaseUrls), while ApiServiceFactory itself waits for
 * MailLogger and the log SDK to come into the build.
 */
fun <T> standInService(klass: Class<T>, baseUrl: String, vararg interceptors: Interceptor): T {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }
    val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(klass)
}
