package app.account

import com.navercorp.android.mail.data.model.FromName as NaverFromName
import com.navercorp.android.mail.data.model.Pop3Account
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.data.model.ThemeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.notification.NotificationType

/**
 * The serial names are the keys used to store and read this data. The class name and the renamed
 * properties keep their fixed names, so Kotlin names can change freely. Changing a serial name
 * stops stored values from matching, and those properties then fall back to their defaults.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.local.preference.AccountData")
data class AccountData(
    /**
     * GUID 값.
     */
    var uuid: String? = null,

    /**
     * 사용자 ID.
     */
    var userId: String? = null,

    /**
     * 메일 주소.
     * 사용자 본인의 메일 주소임.
     */
    var primaryEmail: String? = null,

    /**
     * 메일 주소.
     * 다른 사람에게 보여지는 메일 주소임.
     */
    var writePrimaryEmail: String? = null,

    /**
     * Push ID.
     */
    var nPushId: String? = null,

    /**
     * Push ID 중 등록되지 않은 것.
     */
    var unregisteredDeviceToken: String? = null,

    /**
     * 사용자의 Full name.
     */
    var userName: String? = null,

    /**
     * 메일 관련 서비스에서 선택된 이름(새 메일 작성, 답장, 전달 시 사용할 사용자 이름)
     */
    var selectedFromName: String? = null,

    /**
     * 메일 관련 서비스에서 사용 가능한 이름 목록
     */
    var fromNameList: ArrayList<FromName>? = null,

    /**
     * 스팸/대량 이메일 받지 않기
     */
    var receiveBlock: Boolean = false,

    /**
     * 스팸메일 처리 타입
     */
    var spamMoveType: Int = 0,

    /**
     * 스팸필터 종류에 따라 자동삭제 활성화 여부
     */
    var spamDeleteType: String = "1",

    /**
     * 앱 첫 실행 화면 설정 - 기본 디폴트 : 0
     */
    var appFirstScreen: Int = 0,

    /**
     * referer
     */
    var referer: String? = null,

    /**
     * 프로필 사진 URL (Full)
     */
    var profileUrl: String? = null,

    /**
     * 프로필 사진 원본이미지 URL
     */
    var profileContent: String? = null,

    /**
     * 화면 넓이에 맞게 본문 표시
     */
    var isScreenWidthFit: Boolean = true,

    /**
     * 메일 읽기 화면에서 헤더 펼침
     */
    var readExpandHeader: Boolean = false,

    /**
     * VIP 사용여부
     */
    var useVipFolder: Boolean = true,

    /**
     * VIP 폴더 보이기
     */
    var showVipFolder: Boolean = true,

    /**
     * 스마트폴더 보이기
     */
    var showSmartFolder: Boolean = true,

    /**
     * 사용자 폴더 보이기
     */
    var showMyFolder: Boolean = true,

    /**
     * 문서 썸네일 서버
     */
    var docThumbServer: String? = null,

    /**
     * 첨부 파일 저장용 서버 (MYBOX)
     */
    @SerialName("ndriveServer")
    var myboxServer: String? = null,

    /**
     * 폴더 다중 depth 사용
     */
    var useMultiDepth: Boolean = true,

    /**
     * 앱 인증 사용
     */
    var hasAppAuth: Boolean = true,

    /**
     * MYBOX 앱 인증 사용
     */
    @SerialName("hasDriveAppAuth")
    var hasMyBoxAppAuth: Boolean = true,

    /**
     * 첨부파일 다운로드 제한여부
     */
    var downloadRestricted: Boolean = false,

    /**
     * 서명 설정
     */
    var useSignature: Boolean = true,

    /**
     * 서명 설정
     */
    var signature: String? = null,

    /**
     * 사용경로 설정 - 새 메일 발생 시 알림
     */
    @SerialName("newMessage")
    var useNotification: Boolean = true,

    /**
     * 사용경로 설정 - 알림, 별도 지정 폴더 내에서 새 메일 발생 시만 알림
     */
    @SerialName("notiType")
    var notificationType: NotificationType = NotificationType.TYPE_FOLDER,

    /**
     * 사용경로 설정 - 알림, 별도 지정 폴더
     */
    @SerialName("alarmFolderSN")
    var notificationFolderList: List<Int>? = emptyList(),

    /**
     * 목록 내 본문 미리보기
     */
    var listPreview: Int = 1,

    /**
     * 즐겨찾기 폴더 사용
     */
    var useFavoriteFolders: Boolean = true,

    /**
     * 다크 모드 설정
     */
    var darkModeType: ThemeMode = ThemeMode.DEVICE_MODE,

    /**
     * 즐겨찾기 폴더에 등록된 폴더 sn 목록
     */
    var favoriteFolders: ArrayList<Int>? = arrayListOf(0, 10, 7, 9, 8),

    // 즐겨찾기 폴더 최신 읽지 않은 메일 정보
    var favoriteBlueDot: Map<Int, Pair<Long, Boolean>> = mutableMapOf(),

    /**
     * 야간 푸시 설정
     */
    @SerialName("isEtiquette")
    var useEtiquetteTime: Boolean = false,

    /**
     * 야간 푸시 설정 시작 시간
     */
    var startEtiquetteTime: String = "23:00",

    /**
     * 야간 푸시 설정 종료 시간
     */
    var endEtiquetteTime: String = "08:00",

    /**
     * POP3 계정 목록
     */
    var pop3AccountList: List<Pop3Account>? = null,

    /**
     * 검색어 저장 기능 사용 여부
     */
    var useSearchHistory: Boolean = true,

    /**
     * 최근 주소록
     */
    @SerialName("recentContacts")
    var recentContactList: List<RecentContact>? = null
) {
    /**
     * 사용자 정보에 저장되어 있는 발신자 목록을 모델로 변환하여 반환함.
     */
    fun toSenderList(): List<NaverFromName> {
        val list = mutableListOf<NaverFromName>()

        // If fromNameList is null, no entries are added and the result is empty. Entries with a
        // null name are skipped, so the result can be shorter than fromNameList.
        fromNameList?.forEach { fromName ->
            if (fromName.name != null) {
                // Only the exact string "Y" makes an entry deletable. "y", "N", null or any other
                // value gives false.
                list += NaverFromName(fromName.name, fromName.deletable == "Y")
            }
        }

        // Entries keep the order of fromNameList. The list is built fresh on each call, so
        // changing it does not touch fromNameList.
        return list
    }
}
