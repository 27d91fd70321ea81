/*
 * Shows a one-time login number with a countdown and reloads the number when the countdown ends.
 * Each resume (unless the id type is OG), retry or timer expiry launches otnJob on the main
 * thread. That job shows progress, waits a second, fetches on the IO dispatcher only when no
 * unexpired number is held, then hides progress and branches on the status. Only CAN_ISSUE starts
 * timerJob, which calls loadOneTimeNumber at zero. onPause cancels both jobs, and the number and
 * first-run flag survive recreation through the saved instance state.
 */
package com.navercorp.nid.login.otn.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import app.login.binding.OneTimeNumberBinding
import app.login.otn.OneTimeLoginNumber
import app.login.otn.OneTimeLoginNumberManager
import app.login.otn.OneTimeLoginNumberManager.OtnStatus
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NidOneTimeNumberActivity : NidActivityBase() {
    /**
     * Fetches and clears numbers; the companion functions reach it through the activity reference.
     */
    private val numberRepository = OneTimeLoginNumberManager()
    private lateinit var binding: OneTimeNumberBinding

    /**
     * The running load coroutine, cancelled by onPause and cancelJobs. Launching a new load
     * replaces this reference without cancelling the earlier job.
     */
    private var otnJob: Job? = null
    /**
     * The countdown coroutine, started only for CAN_ISSUE; it ends itself after calling
     * loadOneTimeNumber at zero.
     */
    private var timerJob: Job? = null

    /**
     * Last fetched number, shared by both load paths, the timer and the saved state. Loads reuse
     * it until it reports isExpired, and a thrown error sets it to null.
     */
    private var loginNumber: OneTimeLoginNumber? = null
    /**
     * Set on the first resume so clearOtn runs once per activity; it is saved in the bundle so a
     * recreated activity does not clear again.
     */
    private var loginActivityStarted: Boolean = false

    private fun init() {
        binding.nidActivityOneTimeNumberButtonBack.setOnClickListener { onBackButtonClick(this, it) }
        binding.nidActivityOneTimeNumberButtonHelp.setOnClickListener { openHelpWebview(this, it) }

        // Dashes fill both four-character groups, the time and the id until updateNumberViews and
        // the load results overwrite them.
        binding.nidActivityOneTimeNumberOtn.text =
            String.format(
                NidAppContext.getString(R.string.one_time_number_format),
                "----",
                "----",
            )
        binding.nidActivityOneTimeNumberTime.text = String.format(NidAppContext.getString(R.string.one_time_number_time_format), "--")
        // The description resource is rendered as HTML, so the id is inserted before Html.fromHtml
        // parses it.
        binding.nidActivityOneTimeNumberDescription.text =
            Html.fromHtml(
                String.format(
                    NidAppContext.getString(R.string.one_time_number_description),
                    "--------",
                ),
            )

        setCancelableProgress(false)

        if (AppUtil.isNaverApp(this)) {
            binding.viewFooter.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")

        // requestWindowFeature has to come before setContentView, so it runs before the binding is
        // inflated and attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = OneTimeNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d(TAG, "onPause")

        // Stops loading and the countdown while paused; onResume starts a new load, which reuses
        // the held number if it has not expired.
        otnJob?.cancel()
        timerJob?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restores the number and first-run flag written in onSaveInstanceState; the following
        // onResume then skips clearOtn and may skip the fetch.
        loginNumber = savedInstanceState.getParcelable(INSTANCE_STATE_LOGIN_NUMBER)
        loginActivityStarted = savedInstanceState.getBoolean(INSTANCE_STATE_RUN_ONLY_ONCE)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")

        // An id type of OG closes the screen before anything is cleared or loaded.
        if (NidLoginManager.getIdType() == "OG") {
            finish()
            return
        }

        if (!loginActivityStarted) {
            loginActivityStarted = true

            // clearOtn runs on the first resume only; later resumes, including after recreation,
            // skip it.
            numberRepository.clearOtn(this)
        }

        // Only logs; the launch below still runs and replaces otnJob.
        if (otnJob?.isActive == true) {
            NidLog.e(TAG, "Already loading One-time Number")
        }

        // Same flow as loadOneTimeNumber. The scope is not tied to the lifecycle, so onPause and
        // cancelJobs are what stop it.
        otnJob = CoroutineScope(Dispatchers.Main).launch {
            if (!isFinishing) {
                val message = NidAppContext.getString(R.string.one_time_number_loading)
                // Cancelling the dialog calls cancelJobs; this coroutine then stops at its next
                // suspension point, so hiding the progress and the popups below do not run.
                this@NidOneTimeNumberActivity.showProgress(message) {
                    LoadOneTimeNumberCoroutine.onProgressCancel(this@NidOneTimeNumberActivity, it)
                }
            }

            withContext(Dispatchers.IO) {
                delay(1000)
                try {
                    // Fetches only when no number is held or the held one reports isExpired; a
                    // resume within its lifetime sends no request.
                    if (loginNumber == null || loginNumber!!.isExpired) {
                        loginNumber = numberRepository.fetchOtn(
                            this@NidOneTimeNumberActivity,
                            NidCookieManager.getInstance().allNidCookie,
                            NidLoginManager.getNaverFullId(),
                            NidLoginManager.getEffectiveId(),
                        )
                    }
                } catch (e: Throwable) {
                    // Any thrown error leaves the number null, which the check below turns into
                    // the load-failed popup.
                    loginNumber = null
                }
            }

            if (!isFinishing) {
                this@NidOneTimeNumberActivity.hideProgress()
            }

            // Retry calls loadOneTimeNumber, goLogin opens the login activity and exit finishes;
            // each popup below takes two of them.
            val retry = DialogInterface.OnClickListener {
                dialog, which -> LoadOneTimeNumberCoroutine.onRetryClick(this@NidOneTimeNumberActivity, dialog, which)
            }
            val goLogin = DialogInterface.OnClickListener {
                dialog, which -> LoadOneTimeNumberCoroutine.onLoginClick(this@NidOneTimeNumberActivity, dialog, which)
            }
            val exit = DialogInterface.OnClickListener {
                dialog, which -> LoadOneTimeNumberCoroutine.onExitClick(this@NidOneTimeNumberActivity, dialog, which)
            }


            // Null after a thrown error or a null fetch result: offer retry or exit and end this
            // load.
            if (loginNumber == null) {
                NidLog.d(TAG, "oneTimeLoginNumber is null")
                this@NidOneTimeNumberActivity.showPopup(
                    R.string.one_time_number_load_failed,
                    retry,
                    exit,
                )
                return@launch
            }

            // Only CAN_ISSUE starts the countdown. NO_HEADER and any status not listed show the
            // load-failed popup, and WRONG_AUTH shows an error message with no popup.
            when (loginNumber?.status) {
                OtnStatus.NO_HEADER -> {
                    this@NidOneTimeNumberActivity.showPopup(
                        R.string.one_time_number_load_failed,
                        retry,
                        exit,
                    )
                }

                OtnStatus.DISABLE, OtnStatus.ERROR -> {
                    // Eight dashes pass the length check in updateNumberViews, so the number shows
                    // as two groups of four dashes, with the time set to 0 and no timer.
                    loginNumber?.number = "--------"
                    binding.nidActivityOneTimeNumberTime.text =
                        String.format(NidAppContext.getString(R.string.one_time_number_time_format), "0")
                    updateNumberViews(this@NidOneTimeNumberActivity, loginNumber)
                }

                OtnStatus.CAN_ISSUE -> {
                    updateNumberViews(this@NidOneTimeNumberActivity, loginNumber)
                    startTimer(this@NidOneTimeNumberActivity)
                }

                OtnStatus.WRONG_AUTH -> {
                    this@NidOneTimeNumberActivity.showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
                }

                OtnStatus.WRONG_RESERVED -> {
                    // Stops the timer and marks this load job cancelled before asking the user to
                    // log in.
                    cancelJobs(this@NidOneTimeNumberActivity)
                    this@NidOneTimeNumberActivity.showPopup(
                        R.string.one_time_number_login_required,
                        goLogin,
                        exit,
                    )
                }

                else -> {
                    this@NidOneTimeNumberActivity.showPopup(
                        R.string.one_time_number_load_failed,
                        retry,
                        exit,
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(INSTANCE_STATE_LOGIN_NUMBER, loginNumber)
        outState.putBoolean(INSTANCE_STATE_RUN_ONLY_ONCE, loginActivityStarted)
    }

    companion object {
        const val TAG: String = "NidOneTimeNumberActivity"

        const val INSTANCE_STATE_LOGIN_NUMBER = "LoginNumber"
        const val INSTANCE_STATE_RUN_ONLY_ONCE = "isLoginActivityStarted"

        /**
         * Used by the progress dialog's cancel callback and for WRONG_RESERVED; either job may be
         * null, in which case that call is skipped.
         */
        fun cancelJobs(activity: NidOneTimeNumberActivity) {
            activity.otnJob?.cancel()
            activity.timerJob?.cancel()
        }

        /**
         * Rereads remainingSeconds on each pass instead of counting down itself, and treats a
         * missing number as 0. A value of 30 is shown, then the loop waits a second and reads
         * again. At 0 or below it calls loadOneTimeNumber once and ends.
         */
        fun startTimer(activity: NidOneTimeNumberActivity) {
            activity.timerJob = CoroutineScope(Dispatchers.Main).launch {
                while (true) {
                    val timeout = activity.loginNumber?.remainingSeconds ?: 0L

                    updateRemainingTime(activity, timeout.toInt())

                    if (timeout <= 0) {
                        loadOneTimeNumber(activity)

                        return@launch
                    } else {
                        delay(1000)
                    }
                }
            }
        }

        fun onBackButtonClick(activity: NidOneTimeNumberActivity, v: View?) {
            activity.finish()
        }

        fun updateRemainingTime(activity: NidOneTimeNumberActivity, seconds: Int) {
            // The progress bar receives the raw value while the text clamps negatives: -3 sets the
            // progress to -3 but shows 0.
            activity.binding.nidActivityOneTimeNumberProgress.setProgress(seconds)

            val leftSeconds = if (seconds >= 0) seconds else 0
            activity.binding.nidActivityOneTimeNumberTime.text = String.format(
                NidAppContext.getString(R.string.one_time_number_time_format),
                leftSeconds.toString(),
            )
        }

        fun openHelpWebview(activity: NidOneTimeNumberActivity, v: View?) {
            // The help URL resource is a format string filled with the locale from DeviceUtil.
            val url = String.format(
                NidAppContext.getString(R.string.one_time_number_help_url),
                DeviceUtil.getLocale(activity),
            )

            NLoginGlobalUIManager.startWebviewActivity(activity, url, false)
        }

        /**
         * Ignores null. A number shorter than 8 characters leaves the shown number unchanged.
         * Otherwise its first eight are split into two groups, e.g. 12345678 into 1234 and 5678,
         * and any further characters are dropped.
         */
        fun updateNumberViews(activity: NidOneTimeNumberActivity, viewModel: OneTimeLoginNumber?) {
            if (viewModel == null) {
                return
            }

            val code = viewModel.number
            // The description changes only when an effective id can be derived from the number's
            // full id; otherwise the previous text stays.
            val loginId: String? = NaverAccount.getEffectiveIdFromFullId(viewModel.id)

            if (code != null && 8 <= code.length) {
                activity.binding.nidActivityOneTimeNumberOtn.text = String.format(
                    NidAppContext.getString(R.string.one_time_number_format),
                    code.subSequence(0, 4),
                    code.subSequence(4, 8),
                )
            }

            if (loginId != null) {
                activity.binding.nidActivityOneTimeNumberDescription.text = Html.fromHtml(
                    String.format(
                        NidAppContext.getString(R.string.one_time_number_description),
                        loginId,
                    ),
                )
            }
        }

        /**
         * Reload entry point for the retry button and the expired timer. It repeats the onResume
         * load flow but without the OG check or the first-run clearOtn.
         */
        fun loadOneTimeNumber(activity: NidOneTimeNumberActivity) {
            if (activity.otnJob?.isActive == true) {
                // Check previous OTN request
                NidLog.e(TAG, "Already loading One-time Number")
            }

            activity.otnJob = CoroutineScope(Dispatchers.Main).launch {
                if (!activity.isFinishing) {
                    activity.showProgress(
                        NidAppContext.getString(R.string.one_time_number_loading),
                    ) {
                        LoadOneTimeNumberCoroutine.onProgressCancel(activity, it)
                    }
                }

                withContext(Dispatchers.IO) {
                    // The delay is outside the try, so cancelling during it ends the job without
                    // setting loginNumber to null.
                    delay(1000)

                    try {
                        if (activity.loginNumber == null || activity.loginNumber!!.isExpired) {
                            activity.loginNumber = activity.numberRepository.fetchOtn(
                                activity,
                                NidCookieManager.getInstance().allNidCookie,
                                NidLoginManager.getNaverFullId(),
                                NidLoginManager.getEffectiveId(),
                            )
                        }
                    } catch (e: Throwable) {
                        activity.loginNumber = null
                    }
                }

                if (!activity.isFinishing) {
                    activity.hideProgress()
                }

                val retry = DialogInterface.OnClickListener {
                    dialog, which -> LoadOneTimeNumberCoroutine.onRetryClick(activity, dialog, which)
                }
                val goLogin = DialogInterface.OnClickListener {
                    dialog, which -> LoadOneTimeNumberCoroutine.onLoginClick(activity, dialog, which)
                }
                val exit = DialogInterface.OnClickListener {
                    dialog, which -> LoadOneTimeNumberCoroutine.onExitClick(activity, dialog, which)
                }

                if (activity.loginNumber == null) {
                    NidLog.d(TAG, "oneTimeLoginNumber is null")
                    activity.showPopup(
                        R.string.one_time_number_load_failed,
                        retry,
                        exit,
                    )
                    return@launch
                }

                when (activity.loginNumber?.status) {
                    OtnStatus.NO_HEADER -> {
                        activity.showPopup(
                            R.string.one_time_number_load_failed,
                            retry,
                            exit,
                        )
                    }

                    OtnStatus.DISABLE, OtnStatus.ERROR -> {
                        activity.loginNumber?.number = "--------"
                        activity.binding.nidActivityOneTimeNumberTime.text =
                            String.format(
                                NidAppContext.getString(R.string.one_time_number_time_format),
                                "0",
                            )
                        updateNumberViews(activity, activity.loginNumber)
                    }

                    OtnStatus.CAN_ISSUE -> {
                        updateNumberViews(activity, activity.loginNumber)
                        startTimer(activity)
                    }

                    OtnStatus.WRONG_AUTH -> {
                        activity.showErrorMessage(LoginErrorCode.OTNVIEW_WRONG_AUTH)
                    }

                    OtnStatus.WRONG_RESERVED -> {
                        cancelJobs(activity)
                        activity.showPopup(
                            R.string.one_time_number_login_required,
                            goLogin,
                            exit,
                        )
                    }

                    else -> {
                        activity.showPopup(
                            R.string.one_time_number_load_failed,
                            retry,
                            exit,
                        )
                    }
                }
            }
        }
    }
}
