package com.navercorp.android.mail.data.network.datasource

import android.content.Context
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi
import app.exceptions.TranslateResponseFailedException
import javax.inject.Inject
import javax.inject.Singleton
import app.inject.qualifier.QualifierMarker

/**
 * [PapagoTextTranslateApi]를 사용하여 번역 요청을 처리하는 원격 데이터 소스입니다.
 *
 * @property context 컨텍스트
 * @property papagoTextTranslateApi 번역 API 서비스
 */
@Singleton
class TranslateNetworkDataSource @Inject constructor(
    @QualifierMarker private val context: Context,
    private val papagoTextTranslateApi: PapagoTextTranslateApi,
) {
    /**
     * 텍스트 번역 API를 호출하여 번역을 수행합니다.
     *
     * **처리 흐름:**
     * 1. API 호출하여 번역 요청
     * 2. HTTP 상태 코드가 200이 아닌 경우:
     *    - 에러 본문(errorBody)을 담아 예외를 던짐.
     * 3. HTTP 상태 코드가 200인 경우:
     *    - 응답 바디에서 번역 결과를 추출하여 반환.
     *
     * @param source 원본 텍스트 언어 코드
     * @param target 번역할 텍스트 타겟 언어 코드
     * @param text 번역할 텍스트
     * @return 번역된 텍스트 문자열.
     * @throws TranslateResponseFailedException HTTP 상태 코드가 200이 아닐 경우,
     * 또는 서버가 200 OK를 반환했으나 응답 바디에 번역 결과가 없는 경우 발생.
     */
    suspend fun translate(
        source: String,
        target: String,
        text: String,
    ): String {
        // Retrofit returns a Response for any HTTP status instead of throwing, so the status check
        // below decides success. I/O failures still throw from this call.
        val response = papagoTextTranslateApi.translate(
            source,
            target,
            text,
        )
        // Only exactly 200 counts as success. Other 2xx codes such as 204 take the error branch.
        if (response.code() == 200) {
            // A 200 with no body, or with any missing level down to translatedText, throws with a
            // null responseBody.
            return response.body()?.message?.data?.translatedText
                ?: throw TranslateResponseFailedException(null)
        } else {
            // errorBody() may be null, and then the exception carries null. Calling string() reads
            // and consumes the error body.
            throw TranslateResponseFailedException(
                response.errorBody()?.string()
            )
        }
    }
}
