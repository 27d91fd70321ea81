/*
 * Sends a POST request with an optional string body and returns the whole response as text, which
 * is then passed to a callback either raw or parsed by Gson into a language detection object. post
 * opens the connection on the IO dispatcher and returns a Deferred. Both public methods block the
 * calling thread with runBlocking until that result arrives. Any Throwable, including a parse
 * failure, goes to the callback's onError instead of being thrown to the caller.
 */
package com.naver.papago.webtranslator.http

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import papago.webtranslator.utils.GsonProvider
import web.translator.WebTranslatorLanguageDetectionData
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class WebTranslateApis {

    private suspend fun post(url: String, body: String?) = withContext(Dispatchers.IO) {
        async {
            val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection

            // POST 설정
            conn.requestMethod = "POST"
            conn.doInput = true
            conn.doOutput = true
            conn.useCaches = false

            conn.connectTimeout = 15000
            conn.readTimeout = 30000

            // Post body 전송모드
            val postData = OutputStreamWriter(conn.outputStream).apply {
                // A null body is sent as an empty string.
                write(body ?: "")
                flush()
                close()
            }

            val responseCode = conn.responseCode

            // Only 200 and 201 read the normal stream; other codes read errorStream, or
            // inputStream when errorStream is null, so an error body comes back as ordinary text.
            val inputStreamReader = if (responseCode == 200 || responseCode == 201 ) {
                InputStreamReader(conn.inputStream)
            }
            else {
                InputStreamReader(conn.errorStream ?: conn.inputStream)
            }

            // Response 데이터 전송모드
            val strBuilder = StringBuilder()
            val bufferedReader = BufferedReader(inputStreamReader).apply {
                try {
                    while (true) {
                        // Lines are appended without separators, so newlines in the response are
                        // dropped.
                        val line = readLine() ?: break
                        strBuilder.append(line)
                    }
                } finally {
                    // Runs in finally so the reader is closed and the connection released even
                    // when reading fails.
                    close()
                    conn.disconnect()
                }
            }

            // Response 응답 문자열
            return@async strBuilder.toString()
        }
    }

    fun requestLanguageDetect(url: String, body: String?, listener: ResultCallback<WebTranslatorLanguageDetectionData>) {
        // Blocks the calling thread for up to the 15 s connect plus 30 s read timeout.
        runBlocking {
            try {
                val gson = GsonProvider.gson
                val jsonStr = post(url, body).await()
                // Error bodies are parsed too; if Gson cannot parse the text, it throws and
                // onError is called.
                listener.onSuccess(gson.fromJson(jsonStr, WebTranslatorLanguageDetectionData::class.java))
            }
            catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }

    fun requestWebTranslate(url: String, body: String?, listener: ResultCallback<String>) {
        runBlocking {
            try {
                // Hands over the raw response text, error bodies included, without parsing.
                listener.onSuccess(post(url, body).await())
            }
            catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }
}
