/*
 * Loads one mail's body ahead of display and keeps the result in mutable fields that callers read
 * afterwards. preload runs on the IO dispatcher and reads the mail through MailRepository. It
 * reads again with a forced reload when the first original-image link in the body reports a
 * decodedSize of zero. It then records Loaded or Failed, builds a calendar invitation summary when
 * the mail carries the calendar flag, and maps the mail into a ReadMailBodyUiState. cancelPreload
 * only cancels whatever Job a caller has stored in preloadJob, because preload never assigns that
 * field itself.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import app.account.AppPreferences
import android.content.Context
import attachment.model.AttachedFileModel
import app.calendar.CalendarStatus
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.ActionState2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.MailData
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.data.repository.MailRepository
import com.navercorp.android.mail.domain.DateUtils
import com.navercorp.android.mail.domain.toEndPoint
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.util.MailLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.mail.model.MailFlag
import org.apache.commons.text.StringEscapeUtils
import app.login.status.CalendarInfoUiTask
import app.login.status.ResponseStatus as CalendarResponseStatus
import app.login.status.ReadMailBodyUiState as MailUiState
import mail.task.MailContact
import mail.task.MailSource

/**
 * Holds the preload state for one mail. The fields start empty or Loading and are written in order
 * by each preload call: loadingState and mailData first, then calendarInfoUiTask, then
 * mailUiState.
 */
class MailPreloadData(
    var mailID: MailID,
) {
    /**
     * Separates a failed load from a pending one; only Failed sets isError.
     */
    sealed class LoadingState(
        val isError: Boolean
    ) {
        data object Loading : LoadingState(isError = false)
        data object Loaded : LoadingState(isError = false)
        data object Failed : LoadingState(isError = true)
    }

    /**
     * 로딩 상태 및 데이터를 가져온다.
     */
    suspend fun preload(
        context: Context,
        apiBaseUrls: ApiBaseUrls,
        appPreferences: AppPreferences,
        mailRepository: MailRepository,
        folderType: Int,
        forcedReload: Boolean = false,
        markRead: Boolean = false,
    ) = withContext(Dispatchers.IO) {
        // A finished load is reused unless forced or to be marked read (a preloaded neighbour
        // opened). Loading or Failed states always read again.
        if (loadingState == LoadingState.Loaded && !forcedReload && !markRead) return@withContext

        // read yields a pair of an action state and the mail data. Any exception becomes a
        // DoneState paired with null, which later turns into Failed because it is not an
        // IndexedState.
        var readResult = try {
            mailRepository.read(mailID, forcedReload, markRead)
        } catch (e: Exception) {
            e.printStackTrace()
            MailLogger.reportWithThrowable(TAG, "MailRepository.read failed", e)
            ActionState2.DoneState(MailActionType.Mail_Preload) to null
        }

        // The retry below runs only when the first read returned data and was not already forced.
        run {
            // 본문 이미지의 decodedSize 가 0 이면, 강제로 다시 읽는다.
            val mailData = readResult.second
            if (mailData != null && !forcedReload) {
                // A null body is matched as an empty string, which finds nothing, so no retry
                // happens.
                val matcher = READ_IMAGE_PATTERN.matcher(mailData.mail?.htmlbody ?: "")
                // Only the first matching image link is checked; later images are not inspected.
                if (matcher.find()) {
                    // Group 4 is the decodedSize value. A missing or non-numeric value also counts
                    // as zero: "decodedSize=" gives toLongOrNull() null and then 0, so a forced
                    // read follows.
                    val decodedSize = matcher.group(4)?.toLongOrNull() ?: 0L
                    if (decodedSize == 0L) {
                        readResult = try {
                            // The failed retry replaces the earlier good result with a null-data
                            // pair, so the load is recorded as Failed.
                            mailRepository.read(mailID, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            MailLogger.reportWithThrowable(TAG, "MailRepository.read(forcedReload) failed", e)
                            ActionState2.DoneState(MailActionType.Mail_Preload) to null
                        }
                    }
                }
            }
        }

        // Only an IndexedState counts as a successful load; every other state, including the
        // exception fallback, is Failed.
        loadingState = if (readResult.first is ActionState2.IndexedState) {
            LoadingState.Loaded
        } else {
            LoadingState.Failed
        }
        mailData = readResult.second
        // Cleared before the calendar step so an invitation from an earlier preload of this mail
        // cannot survive when the new data lacks one.
        calendarInfoUiTask = null

        // Missing mail data or status is treated as 0, so the calendar flag is unset and no lookup
        // is made.
        if (MailFlag.CALENDAR.isSet(mailData?.mail?.status ?: 0)) {
            mailRepository.getCalendarInfo(mailID.mailSN)?.also { task ->
                task.status?.also {
                    // The master zone id decides which day start and end fall on and how they are
                    // printed; without one the device zone is used.
                    var timeZone = if (task.masterTimeZoneId != null) {
                        TimeZone.getTimeZone(task.masterTimeZoneId)
                    } else {
                        TimeZone.getDefault()
                    }

                    val startTime = Calendar.getInstance(timeZone).apply {
                        timeInMillis = task.startUnixtime
                    }
                    val endTime = Calendar.getInstance(timeZone).apply {
                        timeInMillis = task.endUnixtime
                    }

                    val startDate = SimpleDateFormat("yyyy.MM.dd(E) a hh:mm", Locale.KOREA)
                        .format(startTime.time)
                    // The end date is dropped only when start and end share the same year and day
                    // of year in that zone. For example, 10:00 to 11:30 on one day prints the full
                    // start plus only the end time, such as "오전 11:30".
                    val endDate =
                        if (startTime[Calendar.YEAR] == endTime[Calendar.YEAR] && startTime[Calendar.DAY_OF_YEAR] == endTime[Calendar.DAY_OF_YEAR]) {
                            SimpleDateFormat("a hh:mm", Locale.KOREA).format(endTime.time)
                        } else {
                            SimpleDateFormat("yyyy.MM.dd(E) a hh:mm", Locale.KOREA).format(
                                endTime.time
                            )
                        }

                    // A null method is invalid, and a method starting with "cancel" is expired.
                    // Otherwise EXPIRE and INVALID statuses map directly. For request or publish
                    // methods, accept, tentative and reject map directly and any other status is
                    // wait. Every other method is expired. All prefix checks ignore case, so
                    // "REQUEST" with ACCEPT gives accept.
                    val status = when (task.method) {
                        null -> {
                            CalendarResponseStatus.invalid
                        }

                        else -> {
                            if (task.method.startsWith("cancel", true)) {
                                CalendarResponseStatus.expire
                            } else {
                                when (task.status) {
                                    CalendarStatus.EXPIRE -> {
                                        CalendarResponseStatus.expire
                                    }

                                    CalendarStatus.INVALID -> {
                                        CalendarResponseStatus.invalid
                                    }

                                    else -> {
                                        if (task.method.startsWith("request", true) ||
                                            task.method.startsWith("publish", true)
                                        ) {
                                            when (task.status) {
                                                CalendarStatus.ACCEPT -> {
                                                    CalendarResponseStatus.accept
                                                }

                                                CalendarStatus.TENTATIVE -> {
                                                    CalendarResponseStatus.tentative
                                                }

                                                CalendarStatus.REJECT -> {
                                                    CalendarResponseStatus.reject
                                                }

                                                else -> {
                                                    CalendarResponseStatus.wait
                                                }
                                            }
                                        } else {
                                            CalendarResponseStatus.expire
                                        }
                                    }
                                }
                            }
                        }
                    }

                    val summary = task.content ?: ""
                    val time = startDate + " - " + endDate
                    // Produces a label such as "(short name[zone id])", using the zone's
                    // standard-time short name.
                    val timezone = "(" + timeZone.getDisplayName(false, TimeZone.SHORT) + "[" +
                            timeZone.id + "])"
                    val place = task.place ?: ""

                    val calendarInfoUiTask = CalendarInfoUiTask(
                        summary, time, timezone, place, status
                    )
                    // The qualifier is needed because the local val of the same name shadows the
                    // field.
                    this@MailPreloadData.calendarInfoUiTask = calendarInfoUiTask
                }
            }
        }

        // The local copy allows smart casts below, since the mutable field cannot be smart-cast.
        val mailData = mailData
        val mail = mailData?.mail
        val senderAddress = mail?.getSenderAddress()
        // Without mail data the UI state falls back to a default instance.
        mailUiState = if (mailData != null) {
            // With no mail or no sender address, a placeholder name is shown with an empty email,
            // and VIP still follows fromVip.
            val senderInfo = if (mail == null || senderAddress == null) {
                MailContact(
                    email = "",
                    name = "(받는이없음)",
                    source = MailSource.Unknown,
                    isVIP = mail?.fromVip == 1,
                )
            } else if (mail.folderSN == 3) {
                // 이 폴더의 메일은 보낸 사람 대신 첫 번째 받는 사람을 보여준다.
                val toList = mail.toList?.let { list ->
                    list.toEndPoint()
                }
                // With no recipients, the placeholder fills both email and name.
                if (toList.isNullOrEmpty()) {
                    MailContact(
                        email = "(받는이없음)",
                        name = "(받는이없음)",
                        source = MailSource.Unknown,
                        isVIP = false,
                    )
                } else {
                    // The recipient name is HTML-unescaped so that entities such as &amp; display
                    // as text.
                    MailContact(
                        email = toList[0].email,
                        name = StringEscapeUtils.unescapeHtml4(toList[0].name),
                        source = MailSource.Unknown,
                        isVIP = false,
                    )
                }
            } else {
                // A null sender name becomes "" and an empty one stays "", so unescaping runs only
                // on real text. The contact source is derived from the address's statusHex flags.
                MailContact(
                    email = mail.fromAddress ?: "",
                    name = senderAddress.name?.let {
                        if (it.isEmpty()) {
                            ""
                        } else {
                            StringEscapeUtils.unescapeHtml4(it)
                        }
                    } ?: "",
                    source = MailSource.fromFlagValue(senderAddress.statusHex),
                    isVIP = (mail.fromVip == 1),
                )
            }

            // Missing fields fall back to 0, null or empty lists. A null subject uses the
            // no-subject string resource. The important and impersonation flags are suppressed
            // when folderType is 2.
            MailUiState(
                mailSN = mail?.mailSN ?: 0,
                mailStatus = mail?.status,
                folderSN = mail?.folderSN ?: 0,
                threadId = mail?.threadId,
                title = UIText.UITextString(
                    mail?.subject ?: context.getString(R.string.mail_no_subject)
                ),
                senderInfo = senderInfo,
                sentTime = DateUtils.formatDateDetail(context, mail?.receivedTime ?: 0),
                recipients = mail?.toList?.let { list -> list.toEndPoint() } ?: emptyList(),
                referenceRecipients = mail?.ccList?.let { list -> list.toEndPoint() }
                    ?: emptyList(),
                hiddenReferenceRecipients = mail?.bccList?.let { list ->
                    list.toEndPoint()
                } ?: emptyList(),
                importantMail = (folderType != 2 && MailFlag.MARKED.isSet(
                    mail?.status ?: 0
                )),
                attachmentFiles = mailData.attachmentList.map { attachment ->
                    AttachedFileModel.fromInfo(
                        info = attachment,
                        appPreferences = appPreferences,
                        serverHost = apiBaseUrls
                    )
                },
                bodyContent = mail?.htmlbody,
                isImpersonationMail = (folderType != 2 && MailFlag.IMPERSONATION.isSet(
                    mail?.status ?: 0L
                )),
                isRead = (MailFlag.READ.isSet(mail?.status ?: 0L)),
            )
        } else {
            // An empty state is still assigned, so mailUiState is non-null after every completed
            // preload.
            MailUiState()
        }
    }

    /**
     * Clearing the reference after cancelling means a second call does nothing.
     */
    fun cancelPreload() {
        preloadJob?.cancel()
        preloadJob = null
    }

    companion object {
        private const val TAG = "MailPreloadData"

        /**
         * Captures size, cid, filename and decodedSize as groups 1 to 4. Each value stops at the
         * next & or double quote.
         */
        private var READ_IMAGE_PATTERN = Pattern.compile("/read/image/original/\\?\\w+=[^&]*&\\w+=[^&]*&size=([^&]*)&\\w+=[^&]*&cid=([^&]*)&\\w+=[^&]*&filename=([^&]*)&\\w+=[^&]*&decodedSize=([^&\\\"]*)[^\\\"]*")
    }

    /**
     * Assigned by callers; preload neither sets nor checks it.
     */
    var preloadJob: Job? = null

    /**
     * Starting at Loading guarantees that the first preload always reads from the repository.
     */
    var loadingState: LoadingState = LoadingState.Loading
    var mailData: MailData? = null
    /**
     * Stays null until a preload completes.
     */
    var mailUiState: MailUiState? = null
    var calendarInfoUiTask: CalendarInfoUiTask? = null
}
