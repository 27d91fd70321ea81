package com.navercorp.nid.preference

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.log.SafetyStackTracer
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import java.io.IOException
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo
import app.login.otn.OneTimeLoginNumber
import app.login.otn.OneTimeLoginNumberManager
import rsa.LoginSession

@Keep
@SuppressLint("LongLogTag")
object NidLoginPreferenceManager {
    private const val TAG = "NidLoginPreferenceManager"

    private const val PREF_DATA_VERSION = "PREF_DATA_VERSION"
    private const val LAST_REQ_REFRESH_TIME = "LAST_REQ_REFRESH_TIME"
    private const val LAST_REQ_CHECK_CONFIDENT_ID = "LAST_REQ_CHECK_CONFIDENT_ID"
    private const val LAST_LOGIN_SUCCESS_TIMESTAMP = "LAST_LOGIN_SUCCESS_TIMESTAMP"
    private const val LAST_LOGIN_SUCCESS_ID = "LAST_LOGIN_SUCCESS_ID"
    private const val LAST_LOGOUT_TIMESTAMP = "LAST_LOGOUT_TIMESTAMP"
    private const val TIME_GAP = "TIME_GAP"
    private const val KEY_SENDING_NOW = "KEY_SENDING_NOW"
    private const val KEY_SENDING_DONE = "KEY_SENDING_DONE"
    private const val NAVER_APP_FCM_DEVICE_TOKEN = "NAVER_APP_FCM_DEVICE_TOKEN"
    private const val LAST_ACCOUNT_BACKUP_TIME = "LAST_ACCOUNT_BACKUP_TIME"
    private const val FIDO_REG_CNT = "FIDO_REG_CNT"
    /**
     * The constant names and the stored key strings differ here and below. The strings are what
     * existing data is read by, so they must not change.
     */
    private const val LAST_TRY_LOGIN_ID = "TRY_LOGIN_ID"
    private const val LAST_TRY_SIMPLE_ID = "UI_LAST_TRY_SIMPLE_ID"
    private const val LAST_TRY_LOGIN_TYPE = "TRY_LOGIN_TYPE"
    private const val LAST_SUCCESS_SIMPLE_ID = "UI_LAST_SUCCESS_SIMPLE_ID"
    private const val LAST_LOGIN_FAILED = "TRY_LOGIN_FAIL"
    private const val NEED_SSO_LOGIN = "NEED_SSO_LOGIN"
    private const val UI_STAY_OTN_IN_CHECKED = "UI_STAY_OTN_IN_CHECKED"

    private const val ACCOUNT_INFO_RESULT_ID = "ACCOUNT_INFO_RESULT_ID"
    private const val ACCOUNT_INFO_EFFECTIVE_ID = "ACCOUNT_INFO_EFFECTIVE_ID"
    private const val ACCOUNT_INFO_NAVER_FULL_ID = "ACCOUNT_INFO_NAVER_FULL_ID"
    private const val ACCOUNT_INFO_IS_JUNIOR = "ACCOUNT_INFO_IS_JUNIOR"
    private const val ACCOUNT_INFO_IS_ADULT = "ACCOUNT_INFO_IS_ADULT"
    private const val ACCOUNT_INFO_IS_REAL_NAME = "ACCOUNT_INFO_IS_REAL_NAME"
    private const val ACCOUNT_INFO_BIRTHDAY = "ACCOUNT_INFO_BIRTHDAY"
    private const val ACCOUNT_INFO_ME2DAY_ID = "ACCOUNT_INFO_ME2DAY_ID"
    private const val ACCOUNT_INFO_PRIVATE_SIGN = "ACCOUNT_INFO_PRIVATE_SIGN"
    private const val ACCOUNT_INFO_ID_TYPE = "ACCOUNT_INFO_ID_TYPE"
    private const val ACCOUNT_INFO_ID_NO = "ACCOUNT_INFO_ID_NO"
    private const val ACCOUNT_INFO__IS_NBP_TERMS = "ACCOUNT_INFO_IS_NBP_TERMS"
    private const val LOGIN_RESULT_INFO_RESULT_CODE = "LOGIN_RESULT_INFO_RESULT_CODE"
    private const val LOGIN_RESULT_INFO_SERVER_TIMESTAMP = "LOGIN_RESULT_INFO_SERVER_TIMESTAMP"
    private const val LOGIN_RESULT_INFO_DEVICE_TIMESTAMP = "LOGIN_RESULT_INFO_DEVICE_TIMESTAMP"

    private const val RSAKEY_NAME = "RSAKEY_NAME"
    private const val RSAKEY_E_VALUE = "RSAKEY_E_VALUE"
    private const val RSAKEY_N_VALUE = "RSAKEY_N_VALUE"
    private const val RSAKEY_ISSUETIME = "RSAKEY_ISSUETIME"

    private const val OTP_IMEI_REGISTED = "OTP_IMEI_REGISTED"

    private const val OTN_STATUS = "OTN_STATUS"
    private const val OTN_NUMBER = "OTN_NUMBER"
    private const val OTN_EXPIRED_TIMESTAMP = "OTN_EXPIRED_TIMESTAMP"
    private const val OTN_MAX_EXPIRES_IN = "OTN_MAX_EXPIRES_IN"
    private const val OTN_ID = "OTN_ID"
    private const val OTN_DES = "OTN_DES"
    private const val OTN_ERROR_CODE = "OTN_ERROR_CODE"

    private const val OLD_LOGIN_PREF_NAME_PER_APP = "NaverLoginPreferenceData"
    /**
     * Raising this makes every install whose stored version differs run the copy from the old file
     * again, if that file still exists.
     */
    private const val LATEST_PREFERENCE_DATA_VERSION = 530

    private const val IS_PASSKEY_SUCCEED = "IS_PASSKEY_SUCCEED"

    private const val IS_SAME_LOGIN_ENV = "IS_SAME_LOGIN_ENV"

    private const val IS_SUCCESS_RESTORE_ACCOUNT = "IS_SUCCESS_RESTORE_ACCOUNT"


    private fun migration() {
        val oldPref = NidAppContext.ctx.getSharedPreferences(OLD_LOGIN_PREF_NAME_PER_APP, MODE_PRIVATE)

        var needCopyData = true

        runCatching {
            // A stored version of 0 (never written) or any value other than
            // LATEST_PREFERENCE_DATA_VERSION triggers the copy from the old per-app file.
            needCopyData = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION
        }.onFailure {
            // Reading the version failed, so the store is switched to AES and read again. If this
            // second read also throws, the exception leaves migration(), because nothing catches
            // throws inside onFailure.
            NidPreferenceManager.switchPreferenceToAES()
            needCopyData = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION

            // An IOException here is logged as a failed init of the encrypted store. Any other
            // throwable is logged with its own text.
            if (it is IOException) {
                NidNelo.error("NidLoginPreferenceManager::migration()| NidEncryptedSharedPreferences init failed", it)
            } else {
                NidNelo.error("NidLoginPreferenceManager::migration() | $it", it)
            }
        }

        if (needCopyData) {
            runCatching {
                // The typed objects are copied through their property setters first. The raw key
                // loop below then writes every old entry again, so for any shared key the old raw
                // value is the one that stays.
                val oldPreferenceManager = LoginPreferenceManager(NidAppContext.ctx)
                val oldLoginAccountInfo = oldPreferenceManager.getAccountInfo()
                accountInfo = oldLoginAccountInfo
                val oldLoginResultInfo = oldPreferenceManager.getLoginResultInfo()
                loginResultInfo = oldLoginResultInfo
                val oldOTN = oldPreferenceManager.getOTN()
                otn = oldOTN

                // SharedPreferences.getAll may also hold Set<String> values. set() only logs
                // those, and get() returns null for them, so such entries use all three tries and
                // are never copied.
                val before = oldPref.all
                for (mutableEntry in before) {
                    val key: String = mutableEntry.key
                    val value = mutableEntry.value

                    // copy each value, retrying up to 3 times until it reads back equal
                    var retryCount = 0
                    while (retryCount < 3) {
                        set(key, value)

                        val check: Any? = get(key, value)
                        // A null value always counts as a miss, so a null entry is written three
                        // times. Its read-back of "" is never compared.
                        if (value == null || value != check) {
                            retryCount += 1
                        } else {
                            break
                        }
                    }
                }
            }.onFailure {
                // Any failure stops the remaining copies. It is only reported, and the old file is
                // still deleted below.
                SafetyStackTracer.request(NidAppContext.ctx, "NidLoginPreferenceManager::migration() | $it")
            }

            // The old file is removed whether or not every entry arrived, so the copy is never
            // retried on a later start.
            NidAppContext.ctx.deleteSharedPreferences(OLD_LOGIN_PREF_NAME_PER_APP)
        }

        // This runs on every call, even when no copy was needed.
        NidPreferenceManager.migration()
    }

    private fun set(key: String, value: Any?) {
        when (value) {
            is Int -> NidPreferenceManager.save(key, value)
            is String -> NidPreferenceManager.save(key, value)
            is Float -> NidPreferenceManager.save(key, value)
            is Boolean -> NidPreferenceManager.save(key, value)
            is Long -> NidPreferenceManager.save(key, value)
            // The cast selects the String? overload of save, so a null is stored under the String
            // form of the key.
            null -> NidPreferenceManager.save(key, value as String?)
            else -> NidLog.d(TAG, "Preferences Set() fail | key:$key")
        }
    }

    /**
     * The type of the value just written chooses which load overload is used. The defaults only
     * show up when the write did not land, so a value equal to its default can pass the check
     * without being stored.
     */
    private fun get(key: String, value: Any?): Any? {
        return when (value) {
            is Int -> NidPreferenceManager.load(key, 0)
            is String -> NidPreferenceManager.load(key, "")
            is Float -> NidPreferenceManager.load(key, 0f)
            is Boolean -> NidPreferenceManager.load(key, false)
            is Long -> NidPreferenceManager.load(key, 0L)
            null -> NidPreferenceManager.load(key, "")
            else -> null
        }
    }

    /**
     * Migrates the old preference data, updates the preference data version if needed
     * and then notifies the callback.
     *
     * @param callback
     *            interface of migration events.
     */
    fun checkNeedMigration(callback: NaverLoginSdk.MigrationCallback?) {
        NidLog.d(TAG, "called checkNeedMigration()")
        // Runs before the version update, so it still reads the version stored before this start.
        migration()

        val result = runCatching {
            // The version is written only when the store reports it is enabled. Otherwise it stays
            // stale and the next call tries again.
            if (prefDataVersion != LATEST_PREFERENCE_DATA_VERSION) {
                if (NidPreferenceManager.isPreferencesEnabled()) {
                    prefDataVersion = LATEST_PREFERENCE_DATA_VERSION
                }
            }
        }

        // The callback fires on both success and failure, so callers cannot tell the two apart
        // from onFinish alone.
        result.onSuccess {
            callback?.onFinish()
        }.onFailure {
            callback?.onFinish()
        }
    }

    fun removeOtn() {
        // Overwrites all seven OTN keys with the values of a default-constructed object rather
        // than deleting them.
        otn = OneTimeLoginNumber()
    }

    var loginResult: LoginResult
        /**
         * 마지막 로그인 성공 정보 반환
         *
         * @return LoginResult
         *
         * @see .getAccountInfo
         */
        get() {
            // A fresh object is built on each access, so changing it does not update storage.
            // Assign it back to persist.
            val result = LoginResult()
            result.mAccountInfo = accountInfo
            result.mLoginResultInfo = loginResultInfo

            return result
        }
        /**
         * 로그인한 유저의 정보를 저장.
         *
         * @param res  {@link LoginResult}에 저장된 로그인한 유저의 정보인자
         * @deprecated This method was deprecated.
         *
         * @see .setNidLoginResult
         * @see .setAccountInfo
         */
        @Deprecated("This method was deprecated.", ReplaceWith("setNidLoginResult()"))
        set(res) {
            // The two writes are separate and not atomic. A failure between them can leave account
            // info and result info from different logins.
            accountInfo = res.mAccountInfo
            loginResultInfo = res.mLoginResultInfo
        }


    var accountInfo: LoginResult.AccountInfo
        /**
         * 마지막으로 로그인한 유저의 정보를 반환
         *
         * @return AccountInfo
         */
        get() {
            // A fresh AccountInfo is taken from a new LoginResult and filled from the stored keys.
            // Keys never written read as "" or false.
            val ai = LoginResult().mAccountInfo
            ai.setResultId(accountInfoResultId)
            ai.mEffectiveId = accountInfoEffectiveId
            ai.mNaverFullId = accountInfoNaverFullId
            ai.mIsJunior = accountInfoIsJunior
            ai.mIsAdult = accountInfoIsAdult
            ai.mIsRealname = accountInfoIsRealName
            ai.setIsNbpTerms(accountInfoIsNbpTerms)
            ai.mBirthday = accountInfoBirthday
            ai.setMe2DayId(accountInfoMe2dayId)
            ai.mPrivateSign = accountInfoPrivateSign
            ai.mIdType = accountInfoIdType
            ai.mIdNo = accountInfoIdNo
            return ai
        }
        /**
         * 로그인한 유저의 정보를 저장.
         *
         * @param value  {@link AccountInfo}에 저장된 로그인한 유저의 정보.
         */
        set(value) {
            accountInfoResultId = value.getResultId()
            accountInfoEffectiveId = value.mEffectiveId
            accountInfoNaverFullId = value.mNaverFullId
            accountInfoIsJunior = value.mIsJunior
            accountInfoIsAdult = value.mIsAdult
            accountInfoIsRealName = value.mIsRealname
            accountInfoIsNbpTerms = value.getIsNbpTerms()
            accountInfoBirthday = value.mBirthday
            accountInfoMe2dayId = value.getMe2DayId()
            accountInfoPrivateSign = value.mPrivateSign
            accountInfoIdType = value.mIdType
            accountInfoIdNo = value.mIdNo
        }

    var loginResultInfo: LoginResultInfo
        /**
         * 마지막으로 로그인한 결과 정보를 반환
         *
         * @return LoginResultInfo
         */
        get() {
            val lri = LoginResultInfo()
            // The setter stores the enum name, so fromString has to accept that same name for the
            // round trip to hold. An unset key hands fromString an empty string.
            lri.mResultCode = LoginResult.LoginResultType.fromString(loginResultInfoResultCode)
            lri.mServerTimestamp = loginResultInfoServerTimestamp
            lri.mDeviceTimestamp = loginResultInfoDeviceTimestamp
            return lri
        }
        /**
         * 로그인 결과 정보를 저장.
         *
         * @param value  {@link LoginResultInfo}에 저장된 로그인 결과 정보.
         */
        set(value) {
            loginResultInfoResultCode = value.mResultCode.name
            loginResultInfoServerTimestamp = value.mServerTimestamp
            loginResultInfoDeviceTimestamp = value.mDeviceTimestamp
        }

    /**
     * 로그인한 유저의 정보와 로그인 결과 정보를 저장.
     *
     * @param userInfo 로그인한 유저의 정보
     * @param loginInfo 로그인 결과 정보
     */
    fun setNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        // Unlike the accountInfo setter, this also stores isSameLoginEnv. The result code is
        // stored by enum name, as in the loginResultInfo setter.
        accountInfoResultId = userInfo.id
        accountInfoEffectiveId = userInfo.effectiveId
        accountInfoNaverFullId = userInfo.naverFullId
        accountInfoIsJunior = userInfo.isJunior
        accountInfoIsAdult = userInfo.isAdult
        accountInfoIsRealName = userInfo.isRealName
        accountInfoIsNbpTerms = userInfo.isNbpTerms
        accountInfoBirthday = userInfo.birthday
        accountInfoMe2dayId = userInfo.me2DayId
        accountInfoPrivateSign = userInfo.privateSign
        accountInfoIdType = userInfo.idType
        accountInfoIdNo = userInfo.idNo
        isSameLoginEnv = userInfo.isSameLoginEnv
        loginResultInfoResultCode = loginInfo.resultCode.name
        loginResultInfoServerTimestamp = loginInfo.serverTimestamp
        loginResultInfoDeviceTimestamp = loginInfo.deviceTimestamp
    }

    /*
     * Preferences load 및 set method
     */
    fun setRSAKey(name: String?, eValue: String?, nValue: String?, issueTime: Long) {
        // A null part is stored as "", so the getters cannot tell an absent key part from an empty
        // one.
        rsaKeyName = name ?: ""
        rsaKeyEValue = eValue ?: ""
        rsaKeyNValue = nValue ?: ""
        rsaKeyIssueTime = issueTime
    }

    /**
     * 마지막 로그인 시도한 id 저장
     *
     * @param id - 로그인 시도하는 아이디
     * @param type - 로그인 type
     */
    fun setLastLoginData(id: String?, type: LoginType) {
        // A null id leaves both the stored id and the stored type unchanged, not just the id.
        if (id == null) return

        lastTryLoginId = id
        lastTryLoginType = type
    }

    var prefDataVersion: Int
        get() = NidPreferenceManager.load(PREF_DATA_VERSION, 0)
        set(ver) {
            NidPreferenceManager.save(PREF_DATA_VERSION, ver)
        }

    var lastLogoutTimestamp: Long
        get() {
            return NidPreferenceManager.load(LAST_LOGOUT_TIMESTAMP, 0L)
        }
        set(timestamp) {
            NidPreferenceManager.save(LAST_LOGOUT_TIMESTAMP, timestamp)
        }

    var lastLoginSuccessTimestamp: Long
        get() {
            return NidPreferenceManager.load(LAST_LOGIN_SUCCESS_TIMESTAMP, 0L)
        }
        set(curTime) {
            NidPreferenceManager.save(LAST_LOGIN_SUCCESS_TIMESTAMP, curTime)
        }

    var lastLoginSuccessId: String?
        get() {
            return NidPreferenceManager.load(LAST_LOGIN_SUCCESS_ID, "")
        }
        set(id) {
            NidPreferenceManager.save(LAST_LOGIN_SUCCESS_ID, id)
        }

    var timeGap: Long
        get() {
            return NidPreferenceManager.load(TIME_GAP, 0L)
        }
        set(gap) {
            NidPreferenceManager.save(TIME_GAP, gap)
        }

    var rsaKeyIssueTime: Long
        get() {
            return NidPreferenceManager.load(RSAKEY_ISSUETIME, 0L)
        }
        set(time) {
            NidPreferenceManager.save(RSAKEY_ISSUETIME, time)
        }

    val RSAKey: LoginSession
        get() = LoginSession(NidAppContext.ctx, rsaKeyName, rsaKeyEValue, rsaKeyNValue)

    var rsaKeyName: String?
        get() = NidPreferenceManager.load(RSAKEY_NAME, "")
        /**
         * RSAKey name, value 값 저장
         *
         * @param value - 저장하고자 하는 값
         */
        set(value) {
            NidPreferenceManager.save(RSAKEY_NAME, value)
        }

    var rsaKeyEValue: String?
        get() = NidPreferenceManager.load(RSAKEY_E_VALUE, "")
        /**
         * RSAKey name, value 값 저장
         *
         * @param value - 저장하고자 하는 값
         */
        set(value) {
            NidPreferenceManager.save(RSAKEY_E_VALUE, value)
        }

    var rsaKeyNValue: String?
        get() = NidPreferenceManager.load(RSAKEY_N_VALUE, "")
        /**
         * RSAKey name, value 값 저장
         *
         * @param value - 저장하고자 하는 값
         */
        set(value) {
            NidPreferenceManager.save(RSAKEY_N_VALUE, value)
        }

    var naverAppFcmDeviceToken: String?
        /**
         * 네이버 앱 FCM Device Token 반환
         *
         * @return value - String
         */
        get() = NidPreferenceManager.load(NAVER_APP_FCM_DEVICE_TOKEN, "")

        /**
         * 네이버 앱 FCM Device Token 저장
         *
         * @param value - String
         */
        set(value) {
            // A null or empty token is logged together with the device id and then stored as "",
            // so the getter never returns null for a cleared token.
            if (value.isNullOrEmpty()) {
                NidNelo.log(
                    "LoginPreferenceManager::setFcmDeviceToken()" +
                            "- pushToken is null. deviceId : " + DeviceUtil.getUniqueDeviceId(NidAppContext.ctx)
                )

                NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, "")
            } else {
                NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, value)
            }
        }

    var lastReqRefreshTime: Long
        get() {
            return NidPreferenceManager.load(LAST_REQ_REFRESH_TIME, 0L)
        }
        set(value) {
            NidPreferenceManager.save(LAST_REQ_REFRESH_TIME, value)
        }

    /**
     * NidAccountManager, NidLoginPrefrenceManager 중 저장되어 있는 마지막 로그인 일자중 큰 값을 반환한다.
     */
    var lastReqCheckConfidentId: Long
        get() {
            val fromValidateAccessToken = NidAccountManager.getLastReqCheckConfidentIdTimestamp()
            val fromCheckConfidentId = NidPreferenceManager.load(LAST_REQ_CHECK_CONFIDENT_ID, 0L)

            // This returns the larger of the two timestamps, except that a stored 0 always defers
            // to NidAccountManager. Example: account 100 and stored 150 give 150. Account 200 and
            // stored 150 give 200. Stored 0 gives the account value.
            return if (fromCheckConfidentId != 0L && fromValidateAccessToken <= fromCheckConfidentId) {
                fromCheckConfidentId
            } else {
                fromValidateAccessToken
            }
        }
        set(value) {
            // Only the local key is written. The getter can still return a larger value coming
            // from NidAccountManager.
            NidPreferenceManager.save(LAST_REQ_CHECK_CONFIDENT_ID, value)
        }

    var keySendingNow: String?
        get() = NidPreferenceManager.load(KEY_SENDING_NOW, "")
        set(value) {
            // A null is stored as "", so reading back after setting null gives "".
            NidPreferenceManager.save(KEY_SENDING_NOW, value ?: "")
        }

    var keySendingDone: String?
        get() = NidPreferenceManager.load(KEY_SENDING_DONE, "")
        set(value) {
            NidPreferenceManager.save(KEY_SENDING_DONE, value ?: "")
        }

    var lastTryLoginId: String?
        get() = NidPreferenceManager.load(LAST_TRY_LOGIN_ID, "")
        /**
         * 마지막으로 로그인 시도했던 id 저장
         *
         * @param id -로그인 시도 id
         */
        set(id) {
            NidPreferenceManager.save(LAST_TRY_LOGIN_ID, id)
        }

    var lastTrySimpleId: String?
        get() = NidPreferenceManager.load(LAST_TRY_SIMPLE_ID, "")
        /**
         * 마지막으로 간편 로그인을 시도했던 EncId 저장
         *
         * @param encId -간편로그인 시도 id
         */
        set(encId) {
            NidPreferenceManager.save(LAST_TRY_SIMPLE_ID, encId)
        }


    var lastSuccessSimpleId: String?
        get() = NidPreferenceManager.load(LAST_SUCCESS_SIMPLE_ID, "")
        /**
         * 마지막으로 간편 로그인을 성공했던 EncId 저장
         *
         * @param encId -간편로그인 성공 아이디
         */
        set(encId) {
            NidPreferenceManager.save(LAST_SUCCESS_SIMPLE_ID, encId)
        }

    var lastTryLoginType: LoginType
        /**
         * 마지막으로 로그인 시도했던 타입을 반환한다.
         *
         * @return LoginType
         */
        get() {
            // When nothing is stored, fromString receives "".
            val stringType = NidPreferenceManager.load(LAST_TRY_LOGIN_TYPE, "")

            return LoginType.fromString(stringType)
        }
        /**
         * 마지막으로 로그인 시도했던 타입을 저장한다.
         *
         * @param value - LoginType
         */
        set(value) {
            NidPreferenceManager.save(LAST_TRY_LOGIN_TYPE, value.value)
        }

    var lastLoginFailed: LoginErrorType
        /**
         * 로그인에 실패했을 때 저장된 에러 코드를 반환한다.
         *
         * @return LoginErrorType
         */
        get() {
            val nidErrorCode = NidPreferenceManager.load(LAST_LOGIN_FAILED, "")

            return LoginErrorType.fromValue(nidErrorCode)
        }
        /**
         * 로그인에 실패했을 때, 해당 에러 코드를 문자열로 변환해서 저장한다.
         *
         * @param value - LoginErrorType
         */
        set(value) {
            // The error is stored as its value string and parsed back by LoginErrorType.fromString
            // in the getter. The two must agree.
            NidPreferenceManager.save(LAST_LOGIN_FAILED, value.value)
        }

    var lastAccountBackupTime: Long
        /**
         * Account 를 백업한 마지막 시간 반환
         *
         * @return time
         */
        get() = NidPreferenceManager.load(LAST_ACCOUNT_BACKUP_TIME, 0L)

        /**
         * Account 를 백업한 마지막 시간 저장.
         *
         * @param time 타임값
         */
        set(time) {
            NidPreferenceManager.save(LAST_ACCOUNT_BACKUP_TIME, time)
        }

    var fidoRegCnt: Int
        /**
         * FIDO 등록 시도 횟수 반환
         *
         * @return FIDO count
         */
        get() = NidPreferenceManager.load(FIDO_REG_CNT, 0)

        /**
         * FIDO 등록 시도 횟수 저장
         *
         * @param cnt - int
         */
        set(cnt) = NidPreferenceManager.save(FIDO_REG_CNT, cnt)

    var uiStayOtnInChecked: Boolean
        /**
         * OTN 선택 시 OTN 상태 유지 반환
         *
         * @return Boolean
         */
        get() = NidPreferenceManager.load(UI_STAY_OTN_IN_CHECKED, true)

        /**
         * OTN 선택 시 OTN 상태 유지 저장
         *
         * @param isStayOtnInChecked
         */
        set(isStayOtnInChecked) {
            NidPreferenceManager.save(UI_STAY_OTN_IN_CHECKED, isStayOtnInChecked)
        }

    var needSSOLogin: Boolean
        /**
         * SSO 로그인 필요 정보를 반환한다.
         *
         * @return Boolean
         */
        get() = NidPreferenceManager.load(NEED_SSO_LOGIN, true)

        /**
         * SSO 로그인 필요 정보를 저장한다.
         *
         * @param needSSOLogin Boolean
         */
        set(needSSOLogin) {
            NidPreferenceManager.save(NEED_SSO_LOGIN, needSSOLogin)
        }

    var accountInfoResultId: String?
        /**
         * 마지막 로그인 결과값을 반환.
         *
         * @return - 로그인 결과값 (문자열도 포함)
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_RESULT_ID, "")
        }
        /**
         * 로그인 결과값을 저장한다.
         *
         * @param resultId  로그인 결과값 (문자열도 포함)
         */
        set(resultId) {
            NidPreferenceManager.save(ACCOUNT_INFO_RESULT_ID, resultId)
        }

    var accountInfoEffectiveId: String?
        /**
         * 저장된 효과 아이디를 가져온다.
         *
         * @return 효과 아이디
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_EFFECTIVE_ID, "")
        }
        /**
         * 로그인 후 마지막으로 받은 효과 아이디를 저장한다.
         *
         * @param effectiveId 효과 아이디
         */
        set(effectiveId) {
            NidPreferenceManager.save(ACCOUNT_INFO_EFFECTIVE_ID, effectiveId)
        }

    var accountInfoNaverFullId: String?
        /**
         * full id 를 가져온다.
         *
         * @return full id
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_NAVER_FULL_ID, "")
        }
        /**
         * full id 저장
         *
         * @param fullId full id
         */
        set(fullId) {
            NidPreferenceManager.save(ACCOUNT_INFO_NAVER_FULL_ID, fullId)
        }

    var accountInfoIsJunior: Boolean
        /**
         * 어린이 회원 여부 반환
         *
         * @return 어린이 회원 여부
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_IS_JUNIOR, false)
        }
        /**
         * 어린이 회원 여부
         *
         * @param isJunior 어린이 회원 여부
         */
        set(isJunior) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_JUNIOR, isJunior)
        }

    var accountInfoIsAdult: Boolean
        /**
         * 성인 회원 인가
         *
         * @return 성인 회원 여부
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_IS_ADULT, false)
        }
        /**
         * 성인 회원 여부
         *
         * @param isAdult 성인 회원 여부
         */
        set(isAdult) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_ADULT, isAdult)
        }

    var accountInfoIsRealName: Boolean
        /**
         * 본인 확인이 되었는가
         *
         * @return 본인 인증 유무
         */
        get() {
                return NidPreferenceManager.load(ACCOUNT_INFO_IS_REAL_NAME, false)
        }
        /**
         * 본인 확인 여부 저장
         *
         * @param isRealname 본인 인증 유무
         */
        set(isRealname) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_REAL_NAME, isRealname)
        }

    var accountInfoBirthday: String?
        /**
         * 네이버 생년 월일이 있다면 반환
         *
         * @return 생일
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_BIRTHDAY, "")
        }
        /**
         * 네이버 생년 월일 저장
         *
         * @param birthday 생일
         */
        set(birthday) {
            NidPreferenceManager.save(ACCOUNT_INFO_BIRTHDAY, birthday)
        }

    var accountInfoMe2dayId: String?
        /**
         * me2day ID 를 가져온다.
         *
         * @return me2day id
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_ME2DAY_ID, "")
        }
        /**
         * me2day id 저장
         *
         * @param me2dayId me2 아이디
         */
        set(me2dayId) {
            NidPreferenceManager.save(ACCOUNT_INFO_ME2DAY_ID, me2dayId)
        }

    var accountInfoPrivateSign: String?
        /**
         * Private Sign 을 가져온다.
         *
         * @return private sign ID
         */
        get() {
           return NidPreferenceManager.load(ACCOUNT_INFO_PRIVATE_SIGN, "")
        }
        /**
         * private sign 아이디 저장
         *
         * @param sign Private Sign ID
         */
        set(sign) {
            NidPreferenceManager.save(ACCOUNT_INFO_PRIVATE_SIGN, sign)
        }

    var accountInfoIdType: String?
        /**
         * 본인 인증 방법 로드
         *
         * @return 본인 인증 방법
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO_ID_TYPE, "")
        }
        /**
         * 본인 인증 방법 저장
         *
         * @param idType 본인 인정 방법
         */
        set(idType) {
            NidPreferenceManager.save(ACCOUNT_INFO_ID_TYPE, idType)
        }

    var accountInfoIdNo: String?
        /**
         * 본인 인정 번호 반환
         *
         * @return 본인 인정 번호
         */
        get() {
            // This is the only account getter that swallows a load failure. It returns "" instead
            // of throwing.
            return runCatching {
                NidPreferenceManager.load(ACCOUNT_INFO_ID_NO, "")
            }.getOrDefault("")
        }
        /**
         * 본인 인정 번호 저장
         *
         * @param idno 본인 인정 번호
         */
        set(idno) {
            NidPreferenceManager.save(ACCOUNT_INFO_ID_NO, idno)
        }

    var accountInfoIsNbpTerms: Boolean
        /**
         * 네이버 신생 서비스 약관에 동의했는가
         *
         * @return 네이버 신생 서비스 약관 동의 유무
         */
        get() {
            return NidPreferenceManager.load(ACCOUNT_INFO__IS_NBP_TERMS, false)
        }
        /**
         * 네이버 신생 서비스 약관 동의여부 저장
         *
         * @param isNbpTerms isNbpTerms
         */
        set(isNbpTerms) {
            NidPreferenceManager.save(ACCOUNT_INFO__IS_NBP_TERMS, isNbpTerms)
        }

    var loginResultInfoResultCode: String?
        /**
         * 로그인에 대한 응답에서 resultCode 를 반환.
         *
         * @return resultCode
         */
        get() {
            return NidPreferenceManager.load(LOGIN_RESULT_INFO_RESULT_CODE, "")
        }
        /**
         * 로그인에 대한 응답에서 resultCode 를 저장.
         *
         * @param resultCode resultCode
         */
        set(resultCode) {
            NidPreferenceManager.save(LOGIN_RESULT_INFO_RESULT_CODE, resultCode)
        }

    var loginResultInfoServerTimestamp: String?
        /**
         * 로그인에 대한 응답에서 serverTimestamp 를 반환.
         *
         * @return serverTimestamp
         */
        get() {
            return NidPreferenceManager.load(LOGIN_RESULT_INFO_SERVER_TIMESTAMP, "")
        }
        /**
         * 로그인에 대한 응답에서 serverTimestamp 를 저장.
         *
         * @param serverTimestamp serverTimestamp
         */
        set(serverTimestamp) {
            NidPreferenceManager.save(LOGIN_RESULT_INFO_SERVER_TIMESTAMP, serverTimestamp)
        }

    var loginResultInfoDeviceTimestamp: String?
        /**
         * 로그인에 대한 응답에서 deviceTimestamp 를 반환.
         *
         * @return deviceTimestamp
         */
        get() {
            return NidPreferenceManager.load(LOGIN_RESULT_INFO_DEVICE_TIMESTAMP, "")
        }
        /**
         * 로그인에 대한 응답에서 deviceTimestamp 를 저장.
         *
         * @param deviceTimestamp deviceTimestamp
         */
        set(deviceTimestamp) {
            NidPreferenceManager.save(LOGIN_RESULT_INFO_DEVICE_TIMESTAMP, deviceTimestamp)
        }

    var otpImeiRegisted: String?
        /**
         * DEVICEID 기반의 NaverOTP 등록여부 값 반환
         *
         * @return value
         */
        get() {
            return NidPreferenceManager.load(OTP_IMEI_REGISTED, "")
        }
        /**
         * DEVICEID 기반의 NaverOTP 등록여부 값 저장
         *
         * @param value - String
         */
        set(value) {
            NidPreferenceManager.save(OTP_IMEI_REGISTED, value)
        }

    var otn: OneTimeLoginNumber
        /**
         * OTN 정보 반환
         */
        get() {
            // The null default tells an absent key apart from a stored value. A missing or empty
            // status yields a default OneTimeLoginNumber, and the other OTN keys are then ignored.
            val status = NidPreferenceManager.load(OTN_STATUS, null)
            var oneTimeLoginNumber: OneTimeLoginNumber
            oneTimeLoginNumber = if (!status.isNullOrEmpty()) {
                OneTimeLoginNumber().apply {
                    setStatus(OneTimeLoginNumberManager.OtnStatus.parse(NidPreferenceManager.load(OTN_STATUS, "")))
                    setNumber(NidPreferenceManager.load(OTN_NUMBER, ""))
                    // When no expiry is stored, it falls back to the current time in seconds, so
                    // the OTN reads as expiring now.
                    setExpiredTimestamp(NidPreferenceManager.load(OTN_EXPIRED_TIMESTAMP, System.currentTimeMillis() / 1000))
                    // When nothing is stored, the maximum expiry falls back to 33 and the error
                    // code falls back to -1.
                    setMaxExpiresIn(NidPreferenceManager.load(OTN_MAX_EXPIRES_IN, 33L))
                    setId(NidPreferenceManager.load(OTN_ID, ""))
                    setDesc(NidPreferenceManager.load(OTN_DES, ""))
                    setErrorCode(NidPreferenceManager.load(OTN_ERROR_CODE, -1))
                }
            } else {
                OneTimeLoginNumber()
            }

            return oneTimeLoginNumber
        }

        /**
         * OTN 정보 저장
         *
         * @param value OTN 정보
         */
        set(value) {
            // The seven keys are saved one at a time. An interrupted save can leave a status that
            // does not match the other fields. The status is written first and gates the getter.
            NidPreferenceManager.save(OTN_STATUS, value.getStatus().name)
            NidPreferenceManager.save(OTN_NUMBER, value.getNumber())
            NidPreferenceManager.save(OTN_EXPIRED_TIMESTAMP, value.getExpiredTimestamp())
            NidPreferenceManager.save(OTN_MAX_EXPIRES_IN, value.getMaxExpiresIn())
            NidPreferenceManager.save(OTN_ID, value.getId())
            NidPreferenceManager.save(OTN_DES, value.getDesc())
            NidPreferenceManager.save(OTN_ERROR_CODE, value.getErrorCode())
        }

    /**
     * OTN 정보가 유효할 때만 저장한다.
     *
     * @param otn OTN 정보
     */
    fun saveOtn(otn: OneTimeLoginNumber) {
        // An invalid OTN leaves the stored one untouched rather than clearing it. Use removeOtn to
        // reset it.
        if (!otn.isValid()) return
        this.otn = otn
    }

    var isSuccessRestoreAccount: Boolean
        /**
         * 세이브 포인트에서 복원한 계정 정보가 유효한지 반환
         *
         * @return 저장되어 있는 계정 정보 유효성 Boolean 값
         */
        get() {
            return NidPreferenceManager.load(IS_SUCCESS_RESTORE_ACCOUNT, false)
        }

        /**
         * 세이브 포인트에서 복원한 계정 정보가 유효한지 저장
         *
         * @param value 저장할 계정 정보 유효성 혹은 저장된 계정 정보 조회 조건 Boolean 값
         */
        set(value) {
            NidPreferenceManager.save(IS_SUCCESS_RESTORE_ACCOUNT, value)
        }

        var isPasskeySucceed: Boolean
            /**
             * 패스키 로그인 성공 여부 반환
             *
             * @return 패스키 로그인 성공 여부 Boolean 값
             */
            get() {
                return NidPreferenceManager.load(IS_PASSKEY_SUCCEED, false)
            }

            /**
             * 패스키 로그인 성공 여부 저장
             *
             * @param isSuccess 패스키 로그인 성공 여부 Boolean 값
             */
            set(isSuccess) {
                NidPreferenceManager.save(IS_PASSKEY_SUCCEED, isSuccess)
            }

        var isSameLoginEnv: Boolean
            /**
             * SAMLOGINENV 값 반환
             *
             * @return SAMLOGINENV 값
             */
            get() {
                return NidPreferenceManager.load(IS_SAME_LOGIN_ENV, false)
            }

            /**
             * SAMLOGINENV 값 저장
             *
             * @param isSame SAMLOGINENV 값
             */
            set(isSame) {
                NidPreferenceManager.save(IS_SAME_LOGIN_ENV, isSame)
            }
}
