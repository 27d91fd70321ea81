/*
 * Holds one recipient's read and delivery status for kotlinx.serialization, mapping short JSON
 * keys such as rcptAddress onto longer property names; every field has a default, so keys missing
 * from the input decode as null, zero or false instead of failing.
 */
package app.data.read

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @property recipientAddress 수신인 메시지주소. 이메일
 * @property recipientName 수신인 명
 * @property messageID 메시지 ID
 */
@Serializable
data class ReadStatusDetailData(
  @SerialName("rcptAddress") val recipientAddress : String? = null,
  @SerialName("rcptName") val recipientName : String? = null,
  val messageID : String? = null,
  val availableCancel : String? = null,
  @SerialName(value = "readStatus") val status: String? = null,
  @SerialName("readTime") val readTime: Long = 0L,
  @SerialName("dsn") val dsn: Int = 0,
  @SerialName("dsnTime") val dsnTime: Long = 0L,
  @SerialName("isDelayDelivery") val isDelayDelivery: Boolean = false,
  @SerialName("isReserved") val isReserved: Boolean = false,
  @SerialName("mdn") val mdn: Int = 0,
) {
  companion object {
    /**
     * A compile-time constant, so its string value is inlined wherever it is referenced.
     */
    const val CANCEL_AVAILABLE = "Y"
  }
}
