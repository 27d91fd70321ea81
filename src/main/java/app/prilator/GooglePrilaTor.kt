/*
 * Gets an age approval status, either from the Play Age Signals API or from a fake result chosen
 * by a remote setting, and reports it to a PrilaTorStatusListener. checkPrilaTor reads the
 * setting. The value "real" sends a request through ageSignalsManager; any other value builds a
 * fake AgeSignalsResult and runs it through a FakeAgeSignalsManager. Both paths share the same
 * success and failure listeners, so real and fake answers are mapped to ApprovalStatus the same
 * way. Results arrive asynchronously through Task listeners, and nothing is returned to the
 * caller.
 */
package app.prilator

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.navercorp.android.mail.data.model.ApprovalStatus
import com.navercorp.android.mail.remote.RemoteSettings
import com.navercorp.android.mail.util.MailLogger
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

class GooglePrilaTor(
    context: Context,
    private val statusChangeListener: PrilaTorStatusListener,
) : PrilaTorChecker {

    /**
     * Created once per instance from the constructor's context and used only for real requests.
     */
    val ageSignalsManager: AgeSignalsManager = AgeSignalsManagerFactory.create(context)

    /**
     * Maps userStatus codes 2, 3 and 4 to pending, denied and unknown. Every other code gives
     * null, and the listener is still called with it. For example, the fake "supervised" result
     * sets status 1, reaches else, and the listener receives null; the fake "adult" result, with
     * status 0, does the same.
     */
    private val onSuccessListener = OnSuccessListener<AgeSignalsResult> { ageSignalsResult ->
        try {
            val status = ageSignalsResult.userStatus()
            MailLogger.debug(TAG, "Age Signal 응답 성공: $status")

            // same user status codes as the fake results built below
            val approvalStatus: ApprovalStatus? = when (status) {
                2 -> {
                    ApprovalStatus.ApprovalPending.INSTANCE
                }
                3 -> {
                    ApprovalStatus.ApprovalDenied.INSTANCE
                }
                4 -> {
                    ApprovalStatus.Unknown.INSTANCE
                }
                else -> {
                    null
                }
            }

            statusChangeListener.onStatusChanged(approvalStatus)
        } catch (error: Throwable) {
            // Any exception from the mapping or from the listener itself is logged here and not
            // rethrown.
            MailLogger.error(TAG, "Age Signal 응답 처리 중 오류: ${error.stackTraceToString()}")
        }
    }

    /**
     * A failure is only logged. The listener is not called, so it keeps whatever status it last
     * received.
     */
    private val onFailureListener = OnFailureListener { exception ->
        MailLogger.error(TAG,"Age Signal 요청 실패: ${exception.stackTraceToString()}")
    }

    /**
     * A new fake manager is created on each call. A setting value that no branch matches makes the
     * builder return null, so no request is made and neither listener runs.
     */
    private fun checkWithFakeSignal(status: String) {
        val fakeAgeSignalsManager = FakeAgeSignalsManager()
        buildFakeAgeSignalsResult(status)?.let { result ->
            fakeAgeSignalsManager.setNextAgeSignalsResult(result)
            // The fake manager answers with the result set on the line just before.
            fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build())
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener)
        }
    }

    /**
     * Pending, denied and supervised results carry age bounds of 13 to 17, an approval date and an
     * install id. Adult and unknown results carry only a status code.
     */
    private fun buildFakeAgeSignalsResult(status: String): AgeSignalsResult? {
        val lower = 13
        val upper = 17

        return when (status) {
            CONFIG_VALUE_GOOGLE_AGE_SIGNAL_ADULT -> {
                AgeSignalsResult.builder()
                    .setUserStatus(0)
                    .build()
            }

            CONFIG_VALUE_GOOGLE_AGE_SIGNAL_PENDING -> {
                AgeSignalsResult.builder()
                    .setUserStatus(2)
                    .setAgeLower(lower)
                    .setAgeUpper(upper)
                    .setMostRecentApprovalDate(
                        Date.from(
                            LocalDate.of(2025, 2, 1)
                                .atStartOfDay(ZoneOffset.UTC)
                                .toInstant()
                        )
                    )
                    .setInstallId("fake_install_id")
                    .build()
            }

            CONFIG_VALUE_GOOGLE_AGE_SIGNAL_DENIED -> {
                AgeSignalsResult.builder()
                    .setUserStatus(3)
                    .setAgeLower(lower)
                    .setAgeUpper(upper)
                    .setMostRecentApprovalDate(
                        Date.from(
                            LocalDate.of(2025, 2, 1)
                                .atStartOfDay(ZoneOffset.UTC)
                                .toInstant()
                        )
                    )
                    .setInstallId("fake_install_id")
                    .build()
            }

            CONFIG_VALUE_GOOGLE_AGE_SIGNAL_SUPERVISED -> {
                AgeSignalsResult.builder()
                    .setUserStatus(1)
                    .setAgeLower(lower)
                    .setAgeUpper(upper)
                    .setMostRecentApprovalDate(
                        Date.from(
                            LocalDate.of(2025, 2, 1)
                                .atStartOfDay(ZoneOffset.UTC)
                                .toInstant()
                        )
                    )
                    .setInstallId("fake_install_id")
                    .build()
            }

            CONFIG_VALUE_GOOGLE_AGE_SIGNAL_UNKNOWN -> {
                AgeSignalsResult.builder()
                    .setUserStatus(4)
                    .build()
            }

            else -> {
                null
            }
        }
    }

    private fun requestRealPrilaTor() {
        // A default request with no options set.
        val ageSignalsRequest = AgeSignalsRequest.builder().build()
        ageSignalsManager.checkAgeSignals(ageSignalsRequest)
            .addOnSuccessListener(onSuccessListener)
            .addOnFailureListener(onFailureListener)
    }

    /**
     * Each call starts a new request and nothing is cached here, so repeated calls report again
     * through the listener.
     */
    override fun checkPrilaTor() {
        val googlePrilaTorSettingValue = RemoteSettings.getGooglePrilaTor()
        if (googlePrilaTorSettingValue == CONFIG_VALUE_GOOGLE_AGE_SIGNAL_REAL) {
            requestRealPrilaTor()
        } else {
            checkWithFakeSignal(googlePrilaTorSettingValue)
        }
    }

    companion object {
        private const val TAG = "GooglePrilaTor"

        /**
         * PrilaTorStateManager compares the installer package name against this value before it
         * creates a GooglePrilaTor.
         */
        const val INSTALLER = "com.android.vending"
        /**
         * Setting values that checkPrilaTor and buildFakeAgeSignalsResult compare against; only
         * "real" reaches the real API.
         */
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_REAL = "real"
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_ADULT = "adult"
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_PENDING = "pending"
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_DENIED = "denied"
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_SUPERVISED = "supervised"
        const val CONFIG_VALUE_GOOGLE_AGE_SIGNAL_UNKNOWN = "unknown"
    }
}
