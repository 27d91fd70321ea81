package app.uri

import android.net.Uri

/**
 * URI와 패키지 정보를 담는 데이터 클래스
 *
 * @property uri URI 객체
 * @property packageName 패키지 이름
 * @property url URL 문자열
 */
data class UriData(
    val uri: Uri?,
    val packageName: String?,
    val url: String
)
