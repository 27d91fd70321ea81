/*
 * Models a mail API response read with kotlinx.serialization. verify checks login status, result,
 * error code and icon type in that order, throws on the first check that fails, and otherwise
 * returns the same object cast to the caller's subtype.
 */
package app.error2

import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields missing from the JSON take the defaults below, so errorCode starts at zero and passes
 * verify.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.MailResponse")
open class MailResponse(
  @SerialName("Result") val result: String? = null,
  @SerialName("Message") val message: String? = null,
  @SerialName("ResultMessage") val resultMessage: String? = null,
  @SerialName("MessageInDetail") val detailResultMessage: String? = null,
  @SerialName("LoginStatus") val loginStatus: String? = null,
  @SerialName("ErrorCode") val errorCode: Int = CODE_ZERO,
  @SerialName("SendMode") val sendMode: Int = CODE_TWENTY,
  @SerialName("SubMessage") val subMessage: String? = null,
  val iconType: String? = null
) {
  /**
   * The cast is unchecked, so a wrong T only fails later at the caller as a ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : MailResponse> verify(): T {
    // Runs first, so a NOLOGIN response throws MailException even when result is OK.
    if (loginStatus == NOLOGIN) {
      throw MailException()
    }
    // Case-insensitive, so "ok" passes; a null result throws.
    if (result == null || !result.equals(OK, true)) {
      throw ApiResponseFailedException(this)
    }
    // Only codes 0 and 3001 pass; for example, 3002 throws.
    if (errorCode != CODE_ZERO && errorCode != 3001) {
      throw ApiResponseFailedException(this)
    }
    if (iconType != null && iconType.equals(FAIL, true)) {
      throw ApiResponseFailedException(this)
    }
    return this as T
  }

  /**
   * Case-sensitive, unlike verify, so a result of "ok" counts as a failure here.
   */
  val isFailure get() = result != OK

  companion object {
    /**
     * API OK の定数。
     */
    private const val OK = "OK"

    /**
     * API FAIL の定数。
     */
    const val FAIL = "FAIL"

    /**
     * ログインの失敗
     */
    const val NOLOGIN = "NOLOGIN"

    /**
     * メールが存在しない場合の定数。
     */
    const val MAIL_NOT_EXISTS = "MAIL_NOT_EXIST"

    /**
     * NPCAPIエラー
     */
    const val NPC_ERROR = "NPC_ERROR"

    /**
     * 定数。 ブロック件数が上限に達している場合のエラー
     */
    const val SPAM_ALLOW_BLOCK_COUNT_LIMIT = "SPAM_ALLOW_BLOCK_COUNT_LIMIT"

    /** 成功result */
    private val SUCCESS_RESULT = MailResponse(result = OK)

    /** 失敗result */
    private val FAIL_RESULT = MailResponse(result = FAIL)

    const val CODE_ZERO = 0
    const val CODE_TEN = 10
    const val CODE_TWENTY = 20
    const val CODE_THIRTY = 30
    const val CODE_FORTY = 40
    const val CODE_FIFTY = 50

    /**
     * Each call returns the same shared instance.
     */
    val failResult: MailResponse
      get() = FAIL_RESULT

    val successResult: MailResponse
      get() = SUCCESS_RESULT
  }
}
