/*
 * Enumerates calendar response states. Each constant serializes under the same lowercase string it
 * stores, and getValue returns that string outside serialization.
 */
package app.calendar

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CalendarStatus(private val value: String) {
    @SerialName("expire") EXPIRE("expire"), // 만료됨
    @SerialName("accept") ACCEPT("accept"), // 승낙
    @SerialName("tentative") TENTATIVE("tentative"), // 대기 중
    @SerialName("reject") REJECT("reject"), // 거절
    @SerialName("invalid") INVALID("invalid"), // 비활성화 됨
    @SerialName("wait") WAIT("wait"); // 응답하지 않음

    fun getValue(): String = value
}
