package app.config2

import app.account.FromName
import app.error2.MailResponse
import app.model2.FolderParameter
import app.notification.NotificationType
import com.navercorp.android.mail.data.model.BooleanYN
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the payload take these defaults: useVipMailBox "Y", both auth flags true,
 * downloads unrestricted. An explicit null still replaces useVipMailBox's "Y". FromNameList and
 * ndriveServer are matched by those JSON key names.
 */
@Serializable
data class ConfigurationResponse(
    val appFirstScreen: FolderParameter? = null,
    val userName: String? = null,
    val userEmail: String? = null,
    val useVipMailBox: String? = "Y",

    val selectedFromName: String? = null,
    val receiveBlock: String? = null,

    val spamMoveType: String? = null,

    @SerialName("FromNameList")
    val fromNameArray: List<FromName>? = null,

    val primaryEmailAddr: String? = null,

    // 썸네일 서버 주소
    val docThumbServer: String? = null,

    // M드라이브 서버 주소
    @SerialName("ndriveServer")
    val myboxServer: String? = null,

    // 멀티뎁스 사용 여부 (하위 폴더 포함)
    val useMultidepth: BooleanYN = BooleanYN.False,

    // 알림 데이터 구분자
    val notiType: NotificationType? = null,

    // 푸쉬를 수신받을 메일함 정보
    val notiMailBox: FolderParameter? = null,

    // 인증용 세션에 대한 유효성 여부
    @SerialName("hasAppAuth")
    val hasAppAuth: Boolean = true,

    // M드라이브에 대한 유효성 여부
    @SerialName("hasDriveAppAuth")
    val hasMyBoxAppAuth: Boolean = true,

    // 첨부파일 다운로드 제한 여부
    val downloadRestricted: Boolean = false,
): MailResponse()
