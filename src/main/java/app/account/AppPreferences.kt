/*
 * Keeps app-wide and per-account settings in one encrypted SharedPreferences store. Most settings
 * are properties whose getters read from the store and whose setters write to it straight away.
 * Account data is a JSON-serialized AccountData stored under a key that is itself the current
 * account UUID, and that UUID is stored under KEY_ACCOUNT_UUID. So loadAccountForId must run, or
 * accountId be set, before accountData and saveAccountData can resolve an account. In-memory
 * caches for the account and the update notice sit in front of the store; bundled notification
 * addresses and uploaded files are JSON arrays that fall back to empty lists when they cannot be
 * decoded.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.text.Html
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.config2.ConfigurationResponse
import app.inject.qualifier.QualifierMarker
import app.notification.NotificationType
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.local.preference.migration.MessageBodyReader
import com.navercorp.android.mail.data.model.NoticeUpdateInfo
import com.navercorp.android.mail.util.MailLogger
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.LocalDate
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import upload.UploadedFile

/**
 * A singleton, so the lazily created store and the in-memory caches below are shared by everyone
 * who injects this class.
 */
@Singleton
class AppPreferences @Inject internal constructor(
    @QualifierMarker
    private val context: Context,
    private val masterKeyAlias: MasterKey
) {
    /**
     * 암호화된 SharedPreferrence
     */
    private val sharedPreferences: SharedPreferences by lazy {
        // Created on first access from any member, so a failure to open the encrypted file
        // surfaces at that first call. Key names are encrypted deterministically with AES256-SIV,
        // so the same plain key always maps to the same stored entry, while values use AES256-GCM.
        EncryptedSharedPreferences.create(
            context,
            PREFERENCES_NAME,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * Defaults to 0xff (255) when nothing is stored.
     */
    var widgetTransparent: Int
        get() = sharedPreferences.getInt("widgetTransparent", 0xff)
        set(value) = sharedPreferences.edit {
            putInt("widgetTransparent", value)
        }

    /**
     * Switches the current account to the one identified by id. Returns the userId of the account
     * that was cached before the switch, or null when none was cached.
     */
    fun loadAccountForId(id: String): String? {
        val userId = _accountData?.userId

        // A name-based UUID of the UTF-8 id, so the same id always yields the same key; the
        // accountId setter also persists it under KEY_ACCOUNT_UUID.
        accountId = UUID.nameUUIDFromBytes(
            id.toByteArray(Charsets.UTF_8)
        ).toString()

        val accountDataJson = sharedPreferences.getString(accountId, null)

        // A missing entry and an undecodable one both end up as a fresh AccountData carrying only
        // the userId and UUID; a decode failure is logged with the raw JSON.
        val accountData = if (accountDataJson != null) {
            try {
                Json { explicitNulls = true }.decodeFromString<AccountData>(accountDataJson)
            } catch (ex: Exception) {
                ex.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "AppPreferences.loadAccount, accountData decode failed [$accountDataJson]", ex)
                AccountData(
                    userId = id,
                    uuid = accountId,
                )
            }
        } else {
            null
        } ?: AccountData(
            userId = id,
            uuid = accountId,
        )

        // Only the in-memory cache is replaced here; nothing is written back to the store until
        // saveAccountData runs.
        _accountData = accountData

        // Moves a signature kept in the older message body file into the account, but only when
        // signatures are enabled and none is stored yet.
        if (accountId?.isNotEmpty() == true && _accountData?.useSignature == true && _accountData?.signature == null) {
            // saved in old version message body file
            MessageBodyReader(context, accountId.orEmpty()).let {
                var signature: String?

                val body = it.getSign()
                if (body == null) {
                    signature = null
                } else {
                    // The stored body is HTML, so it is flattened to plain text before its
                    // newlines are reflowed.
                    val text = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString()
                    signature = text.trim().takeIf { string -> string.isEmpty() }

                    if (signature == null) {
                        // every run of two or more newlines loses one newline
                        text.indexOf("\n\n", startIndex = 0).takeIf { start -> start >= 0 }?.let { start ->
                            signature = StringBuilder().also { builder ->
                                var front = 0
                                var left = start
                                while (left >= 0) {
                                    // On the first pass front is 0, so this copies the text before
                                    // the first pair; later passes copy the text between runs.
                                    builder.append(text.subSequence(IntRange(front, left - 1)))
                                    builder.append("\n")

                                    front = left + 2
                                    while (front < text.length && text[front] == '\n') {
                                        builder.append("\n")
                                        front++
                                    }

                                    left = text.indexOf("\n\n", startIndex = front)
                                }

                                // Appends whatever follows the last run; this is skipped when the
                                // text ends in a newline run.
                                if (front < text.length) {
                                    builder.append(text.subSequence(IntRange(front, text.length - 1)))
                                }
                            }.toString()
                        } ?: let {
                            // Without any double newline, the flattened text is used unchanged.
                            signature = text
                        }
                    }
                    // The old file is cleared only after a body was actually read, so a missing
                    // body leaves it untouched.
                    it.clearPreferences()
                }

                var signatureOrDefault = signature
                // With no migrated signature, the default signature resource is formatted with the
                // app's label.
                if (signatureOrDefault == null) {
                    val appName = context.getString(context.applicationInfo.labelRes)
                    signatureOrDefault = context.getString(R.string.default_signature, appName)
                }

                // An empty result leaves the account's signature unset.
                if (signatureOrDefault.isNotEmpty()) {
                    _accountData?.signature = signatureOrDefault
                }
            }
        }

        return userId
    }

    /**
     * Removes address from the stored JSON list and returns how many addresses remain. Returns 0
     * without writing when nothing is stored. A list that cannot be decoded is treated as empty
     * and overwritten with an empty array.
     */
    fun removeFromBundledNotification(address: String): Int {
        val bundledNotificationString = sharedPreferences.getString(KEY_BUNDLED_NOTIFICATION, null) ?: return 0
        val list = try {
            ArrayList(Json.decodeFromString(ListSerializer(String.serializer()), bundledNotificationString))
        } catch (ex: Exception) {
            ex.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "AppPreferences.removeFromBundledNotification, bundledNotification decode failed [$bundledNotificationString]", ex)
            ArrayList()
        }

        // remove drops only the first match; addToBundledNotification never adds duplicates, so
        // one removal is enough.
        if (list.contains(address)) {
            list.remove(address)
        }

        sharedPreferences.edit {
            putString(KEY_BUNDLED_NOTIFICATION, Json.encodeToString(ListSerializer(String.serializer()), list))
        }

        return list.size
    }

    /**
     * Files already uploaded to the server for the mail being written, stored as a JSON list under
     * KEY_UPLOADED_FILES; empty when none is stored or the list can't be read.
     */
    fun getUploadedFiles(): List<UploadedFile> {
        val uploadedFilesString = sharedPreferences.getString(KEY_UPLOADED_FILES, null) ?: return emptyList()
        return try {
            Json.decodeFromString(ListSerializer(UploadedFile.serializer()), uploadedFilesString)
        } catch (ex: Exception) {
            MailLogger.reportWithThrowable(TAG, "AppPreferences.getUploadedFiles, uploadedFiles decode failed", ex)
            emptyList()
        }
    }

    /**
     * Writes the current account data as JSON under the account UUID key. Does nothing when either
     * the account data or the UUID is absent.
     */
    fun saveAccountData() {
        val accountData = accountData ?: return
        val accountId = accountId ?: return

        sharedPreferences.edit {
            putString(accountId, Json.encodeToString(accountData))
        }
    }

    /**
     * In-memory copy of the current account; loadAccountForId and the accountData setter fill it.
     */
    private var _accountData: AccountData? = null
    var accountData: AccountData?
        get() {
            // When the cache is empty, the stored JSON is decoded on every call and the result is
            // not cached. A decode failure is logged and yields null.
            if (_accountData != null) {
                return _accountData
            }
            return accountId?.let { accountId ->
                val accountDataJson = sharedPreferences.getString(accountId, null)
                accountDataJson?.let {
                    try {
                        Json { explicitNulls = true }.decodeFromString<AccountData>(accountDataJson)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        MailLogger.reportWithThrowable(TAG, "AppPreferences.getAccountData, accountData decode failed [$accountDataJson]", ex)
                        null
                    }
                }
            }
        }
        set(value) {
            // Setting null clears only the cache. saveAccountData then reads the stored JSON back
            // through the getter and writes it again, so the stored account stays in place.
            _accountData = value
            saveAccountData()
        }

    /**
     * Not cached, so every read goes to the store; setting null removes the key.
     */
    var accountId: String?
        get() = sharedPreferences.getString(KEY_ACCOUNT_UUID, null)
        set(value) = if (value != null) {
            sharedPreferences.edit {
                putString(KEY_ACCOUNT_UUID, value)
            }
        } else {
            sharedPreferences.edit {
                remove(KEY_ACCOUNT_UUID)
            }
        }

    /**
     * The raw JSON array of addresses, or null when none is stored.
     */
    val bundledNotification: String?
        get() = sharedPreferences.getString(KEY_BUNDLED_NOTIFICATION, null)

    /**
     * Adds address to the stored list unless it is already there. A null address clears the stored
     * list, since putString with null removes the key.
     */
    fun addToBundledNotification(address: String?) {
        val bundledNotificationString = sharedPreferences.getString(KEY_BUNDLED_NOTIFICATION, null)

        sharedPreferences.edit {
            if (address == null) {
                putString(KEY_BUNDLED_NOTIFICATION, null)
            } else {
                val list = try {
                    // An empty string and a stored JSON null both give an empty list, because the
                    // nullable serializer accepts null.
                    bundledNotificationString?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        Json.decodeFromString(ListSerializer(String.serializer()).nullable, it)
                    }?.let {
                        ArrayList(it)
                    } ?: ArrayList()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    MailLogger.reportWithThrowable(TAG, "AppPreferences.setBundledNotification, Json decode failed [$bundledNotificationString]", ex)
                    ArrayList()
                }

                if (!list.contains(address)) {
                    list.add(address)
                }

                putString(KEY_BUNDLED_NOTIFICATION, Json.encodeToString(ListSerializer(String.serializer()), list))
            }
        }
    }

    /**
     * Counts from 0 when never set.
     */
    var notiPermissionCount: Int
        get() = sharedPreferences.getInt(KEY_NOTI_PERMISSION_COUNT, 0)
        set(count) = sharedPreferences.edit {
            putInt(KEY_NOTI_PERMISSION_COUNT, count)
        }

    /**
     * These done flags all default to false until they are set.
     */
    var isDoneInstruction: Boolean
        get() = sharedPreferences.getBoolean(KEY_DONE_INSTRUCTION, false)
        set(doneInstruction) = sharedPreferences.edit {
            putBoolean(KEY_DONE_INSTRUCTION, doneInstruction)
        }

    var isDoneSuggestPush: Boolean
        get() = sharedPreferences.getBoolean(KEY_DONE_SUGGEST_PUSH, false)
        set(doneSuggestPush) = sharedPreferences.edit {
            putBoolean(KEY_DONE_SUGGEST_PUSH, doneSuggestPush)
        }

    var isDoneSwipeDeleteTooltip: Boolean
        get() = sharedPreferences.getBoolean(KEY_DONE_SWIPE_DELETE_TOOLTIP, false)
        set(doneTooltip) = sharedPreferences.edit {
            putBoolean(KEY_DONE_SWIPE_DELETE_TOOLTIP, doneTooltip)
        }

    /**
     * Defaults to 0 when never set.
     */
    var fontSize: Int
        get() = sharedPreferences.getInt(KEY_FONT_SIZE, 0)
        set(value) = sharedPreferences.edit {
            putInt(KEY_FONT_SIZE, value)
        }

    /**
     * Defaults to true, so the badge shows until it is explicitly turned off.
     */
    var isFontSizeNewBadge: Boolean
        get() = sharedPreferences.getBoolean(KEY_FONT_SIZE_NEW_BADGE, true)
        set(value) = sharedPreferences.edit {
            putBoolean(KEY_FONT_SIZE_NEW_BADGE, value)
        }

    /**
     * Conversation mode defaults to off, and the preview defaults to visible.
     */
    fun isConversationMode(): Boolean = sharedPreferences.getBoolean(KEY_CONVERSATION_MODE, false)

    fun isPreviewVisible(): Boolean = sharedPreferences.getBoolean(KEY_PREVIEW_VISIBLE, true)

    /**
     * These setters use edit's default apply, so the write to disk is asynchronous.
     */
    fun setListDensity(value: Int) = sharedPreferences.edit {
        putInt(KEY_LIST_DENSITY, value)
    }

    fun setReadConfirm(enabled: Boolean) = sharedPreferences.edit {
        putBoolean(KEY_READ_CONFIRM, enabled)
    }

    fun setAutoLoadImages(enabled: Boolean) = sharedPreferences.edit {
        putBoolean(KEY_AUTO_LOAD_IMAGES, enabled)
    }

    /**
     * Only the language code is stored. Reading maps it back to one of four fixed locales, so "zh"
     * always reads as Locale.CHINA and any other language reads as null.
     */
    var lastTranslationDest: Locale?
        get() = sharedPreferences.getString(KEY_LAST_TRANSLATION_DEST, null)?.let { language ->
            when {
                Locale.KOREA.language.equals(language, ignoreCase = true) -> Locale.KOREA
                Locale.US.language.equals(language, ignoreCase = true) -> Locale.US
                Locale.JAPAN.language.equals(language, ignoreCase = true) -> Locale.JAPAN
                Locale.CHINA.language.equals(language, ignoreCase = true) -> Locale.CHINA
                else -> null
            }
        }
        set(value) = value?.let {
            // Setting null writes nothing, so the previously stored language stays.
            sharedPreferences.edit {
                putString(KEY_LAST_TRANSLATION_DEST, it.language)
            }
        } ?: Unit

    /**
     * Stored as an epoch day, with 0 meaning no date. A null value writes 0, a stored 0 reads back
     * as null, and 1970-01-02 is stored as 1.
     */
    var latestCustomNdsSendDate: LocalDate?
        get() {
            val epochDay = sharedPreferences.getLong(KEY_LATEST_CUSTOM_NDS_SEND_DATE, 0L)
            return epochDay.takeIf { it != 0L }?.let {
                LocalDate.ofEpochDay(it)
            }
        }
        set(value) = sharedPreferences.edit {
            putLong(KEY_LATEST_CUSTOM_NDS_SEND_DATE, value?.toEpochDay() ?: 0L)
        }

    /**
     * Cache in front of the three stored notice fields.
     */
    private var _noticeUpdateInfo: NoticeUpdateInfo? = null
    /**
     * The getter never returns null: on a cache miss it builds the info from the stored values,
     * using 0 and empty strings as defaults, and caches it. Setting null writes nothing and only
     * clears the cache, so the next read rebuilds the info from the store.
     */
    var noticeUpdateInfo: NoticeUpdateInfo?
        get() = _noticeUpdateInfo ?: NoticeUpdateInfo(
            versionCode = sharedPreferences.getInt(KEY_NOTICE_VERSION_CODE, 0),
            versionName = sharedPreferences.getString(KEY_NOTICE_VERSION_NAME, null) ?: "",
            linkUrl = sharedPreferences.getString(KEY_NOTICE_LINK_URL, null) ?: "",
        ).also {
            _noticeUpdateInfo = it
        }
        set(value) {
            value?.let {
                sharedPreferences.edit {
                    putInt(KEY_NOTICE_VERSION_CODE, it.versionCode)
                    putString(KEY_NOTICE_VERSION_NAME, it.versionName)
                    putString(KEY_NOTICE_LINK_URL, it.linkUrl)
                }
            }
            _noticeUpdateInfo = value
        }

    /**
     * Temporary enablement defaults to true, while the password itself defaults to off.
     */
    var isPasswordTemporaryEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_PASSWORD_AVAILABLE, true)
        set(value) = sharedPreferences.edit {
            putBoolean(KEY_PASSWORD_AVAILABLE, value)
        }

    var isPasswordEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_PASSWORD_ENABLED, false)
        set(value) = sharedPreferences.edit {
            putBoolean(KEY_PASSWORD_ENABLED, value)
        }

    /**
     * The string is stored exactly as given; nothing here hashes it.
     */
    var passwordHash: String?
        get() = sharedPreferences.getString(KEY_PASSWORD_HASH, null)
        set(value) = sharedPreferences.edit {
            // a null value removes the stored hash
            if (value == null || putString(KEY_PASSWORD_HASH, value) == null) {
                remove(KEY_PASSWORD_HASH)
            }
        }

    var updateHistory: Int
        get() = sharedPreferences.getInt(UPDATE_HISTORY, 0)
        set(history) = sharedPreferences.edit {
            putInt(UPDATE_HISTORY, history)
        }

    /**
     * Any exception while reading is logged and reported as version 0. This includes one from
     * opening the encrypted store or from a value stored under another type.
     */
    fun getVersion(): Int {
        return try {
            sharedPreferences.getInt(KEY_VERSION, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "AppPreferences.getVersion failed", ex)
            0
        }
    }

    fun setVersion(version: Int) {
        sharedPreferences.edit {
            putInt(KEY_VERSION, version)
        }
    }

    /**
     * The widget folder and background mode both default to 0.
     */
    var widgetFolderSN: Int
        get() = sharedPreferences.getInt(WIDGET_FOLDER_SN, 0)
        set(folderSN) {
            sharedPreferences.edit {
                putInt(WIDGET_FOLDER_SN, folderSN)
            }
        }

    var widgetBGMode: Int
        get() = sharedPreferences.getInt(WIDGET_BG_MODE, 0)
        set(bgMode) {
            sharedPreferences.edit {
                putInt(WIDGET_BG_MODE, bgMode)
            }
        }

    /**
     * Copies server configuration onto the current account and saves it. When there is no account
     * data, nothing happens and Unit is returned.
     */
    fun updateAccountFromConfig(config: ConfigurationResponse) = accountData?.let { account ->
        with(account) {
            userName = config.userName
            primaryEmail = config.userEmail
            writePrimaryEmail = config.primaryEmailAddr
            // Only an exact "Y" yields true; anything else, including null, gives false.
            useVipFolder = config.useVipMailBox == "Y"
            // The first screen is the first folder serial number, or 0 when the server sends none.
            appFirstScreen = config.appFirstScreen?.folderSNArray?.firstOrNull() ?: 0
            // From names missing a name, serial number or deletable flag are dropped rather than
            // stored partly filled.
            fromNameList = config.fromNameArray?.mapNotNullTo(ArrayList()) {
                if (it.name != null && it.fromSN != null && it.deletable != null) {
                    FromName(it.name, it.fromSN, it.deletable)
                } else {
                    null
                }
            }
            // Without a selection from the server, the first kept from name is selected, or null
            // when there is none.
            selectedFromName = config.selectedFromName ?: fromNameList?.firstOrNull()?.name
            receiveBlock = config.receiveBlock == "Y"
            spamMoveType = config.spamMoveType?.toInt() ?: 0
            docThumbServer = config.docThumbServer
            myboxServer = config.myboxServer
            useMultiDepth = config.useMultidepth.isEnabled()
            hasAppAuth = config.hasAppAuth
            hasMyBoxAppAuth = config.hasMyBoxAppAuth
            downloadRestricted = config.downloadRestricted
            // A missing notification type falls back to TYPE_VIP.
            notificationType = (config.notiType ?: NotificationType.TYPE_VIP)
            notificationFolderList = config.notiMailBox?.folderSNArray
        }
        saveAccountData()
    } ?: Unit

    /**
     * Computed once, then read back from the store on every later call, so the id stays fixed even
     * if the platform's id changes.
     */
    val deviceUniqueId: String
        get() {
            var id = sharedPreferences.getString(KEY_DEVICE_UNIQUE_ID, null)
            if (id == null) {
                id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // A missing or empty platform id, or one equal to either of the two constants, is
                // replaced by a random UUID.
                if (id == null || id.isEmpty() || ANDROID_ID_ZERO == id || ANDROID_ID_IN_BUG == id) {
                    id = UUID.randomUUID().toString()
                }

                // The id is replaced by its MD5 digest in lowercase hex. If MD5 is unavailable,
                // the unhashed id is stored instead.
                id = try {
                    var hash: String? = null
                    val md = MessageDigest.getInstance("MD5")
                    // Passing id.length as the byte count matches US-ASCII, which encodes each
                    // character as one byte.
                    md.update(id.toByteArray(charset("US-ASCII")), 0, id.length)
                    val magnitude = md.digest()
                    val bigInt = BigInteger(1, magnitude)
                    hash = bigInt.toString(16)
                    // Now we need to zero pad it if you actually want the full 32 chars.
                    while (hash!!.length < magnitude.size shl 1) {
                        hash = "0$hash"
                    }
                    hash
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                    id
                }
                sharedPreferences.edit { putString(KEY_DEVICE_UNIQUE_ID, id) }
            }
            // id is non-null here, because each path above assigns a non-null string.
            return id!!
        }

    /**
     * Stored entries are found by these exact strings, so renaming one makes values already stored
     * under the old name unreachable.
     */
    companion object {
        private const val PREFERENCES_NAME = "navermail_app_environment"

        private const val KEY_VERSION = "keyVersion"
        private const val KEY_ACCOUNT_UUID = "keyAccountId"
        private const val KEY_BUNDLED_NOTIFICATION = "keyBundledNotification"
        private const val KEY_UPLOADED_FILES = "keyUploadedFiles"
        private const val KEY_LATEST_CUSTOM_NDS_SEND_DATE = "keyLatestCustomNdsSendDate"

        private const val KEY_FONT_SIZE = "keyFontSize"

        private const val KEY_FONT_SIZE_NEW_BADGE = "keyFontSizeNewBadge"

        private const val KEY_CONVERSATION_MODE = "keyConversationMode"
        private const val KEY_PREVIEW_VISIBLE = "keyPreviewVisible"
        private const val KEY_LIST_DENSITY = "keyListDensity"
        private const val KEY_READ_CONFIRM = "keyReadConfirm"
        private const val KEY_AUTO_LOAD_IMAGES = "keyAutoLoadImages"

        private const val KEY_NOTI_PERMISSION_COUNT = "keyNotiPermissionCount"
        private const val KEY_DONE_INSTRUCTION = "keyDoneInstruction"
        private const val KEY_DONE_SUGGEST_PUSH = "keyDoneSuggestPush"
        private const val KEY_DONE_SWIPE_DELETE_TOOLTIP = "keyDoneSwipeDeleteTooltip"

        private const val KEY_NOTICE_VERSION_CODE = "keyNoticeVersionCode"
        private const val KEY_NOTICE_VERSION_NAME = "keyNoticeVersionName"
        private const val KEY_NOTICE_LINK_URL = "keyNoticeLinkUrl"

        private const val KEY_PASSWORD_AVAILABLE = "keyPasswordTemporaryEnabled"
        private const val KEY_PASSWORD_ENABLED = "keyPasswordEnabled"
        private const val KEY_PASSWORD_HASH = "keyPasswordHash"

        private const val KEY_LAST_TRANSLATION_DEST = "keyLastTranslationDest"

        private const val KEY_DEVICE_UNIQUE_ID = "keyDeviceUniqueId"

        /**
         * ANDROID_ID values that deviceUniqueId treats as unusable.
         */
        private const val ANDROID_ID_ZERO = "000000000000000"
        private const val ANDROID_ID_IN_BUG = "9774d56d682e549c"

        private const val UPDATE_HISTORY = "updateHistory"

        /**
         * Not referenced in this class; widgetTransparent spells out the same string, so the two
         * must stay equal.
         */
        private const val WIDGET_TRANSPARENT = "widgetTransparent"
        private const val WIDGET_FOLDER_SN = "widgetFolderSN"
        private const val WIDGET_BG_MODE = "widgetBGMode"

        private const val TAG = "AppPreferences"
    }
}
