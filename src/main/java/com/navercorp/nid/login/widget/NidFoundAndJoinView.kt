/*
 * Row of forgot-password, forgot-ID and sign-up links. Each click first sends an NClicks code,
 * chosen by whether the device is Korean. It then passes a URL template resource to startWebView2,
 * which fills in the locale and device id, logs the URL and opens it in a web view. The sign-up
 * target depends on realName, which callers set through setRealName.
 */
package com.navercorp.nid.login.widget

import app.login.binding.FindAccountBinding
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.setAccessibilityButtonInfo

class NidFoundAndJoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Inflated during property initialization, which runs before the init block, so bindViews can
     * already read it.
     */
    private val binding = FindAccountBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        const val TAG = "NidFoundAndJoinView"
    }

    /**
     * Read only when sign-up is clicked, so a call to setRealName takes effect on the next click.
     */
    private var realName: Boolean = false

    init {
        bindViews()
    }

    private fun bindViews() {
        binding.nidViewFoundAndJoinForgotPw.apply {
            setAccessibilityButtonInfo()
            text = Html.fromHtml(binding.root.context.getString(R.string.found_and_join_forgot_password))
            contentDescription = binding.root.context.getString(R.string.found_and_join_forgot_password_description)
            setOnClickListener {
                onForgotPasswordClick(this)
            }
        }

        binding.nidViewFoundAndJoinForgotId.apply {
            setAccessibilityButtonInfo()
            text = Html.fromHtml(binding.root.context.getString(R.string.found_and_join_forgot_id))
            contentDescription = binding.root.context.getString(R.string.found_and_join_forgot_id_description)
            setOnClickListener {
                onForgotIdClick(this)
            }
        }

        // Unlike the other two links, sign-up keeps the text from the layout; only its description
        // and click handler are set here.
        binding.nidViewFoundAndJoinSignUp.apply {
            setAccessibilityButtonInfo()
            contentDescription = binding.root.context.getString(R.string.found_and_join_sign_up_description)
            setOnClickListener {
                onSignUpClick(this)
            }
        }
    }

    /**
     * strUrl is a string resource id, not a URL. Its template receives the locale and then the
     * device id. For example, R.string.forgot_id_url is formatted this way, and the result is
     * logged before launching.
     */
    private fun startWebView2(strUrl: Int) {
        val context = binding.root.context
        val accountUrl = String.format(
            context.getString(strUrl),
            DeviceUtil.getLocale(context),
            DeviceUtil.getUniqueDeviceIdAceClient(context)
        )

        NidLog.d(TAG, """
            startWebView()
            url: $accountUrl
        """.trimIndent())

        NLoginGlobalUIManager.startWebviewActivity(context, accountUrl, false)
    }

    /**
     * 비밀번호 찾기
     */
    private fun onForgotPasswordClick(view: TextView) {
        // Korean devices send the LOG_ code and all others send the LEN_ code. ID search and
        // sign-up use the same split.
        if (DeviceUtil.isKorean(view.context)) {
            NidNClicks.send(
                NClickCode.LOG_SEARCH_PASSWORD
            )
        } else {
            NidNClicks.send(
                NClickCode.LEN_SEARCH_PASSWORD
            )
        }

        startWebView2(R.string.forgot_password_url)

    }

    /**
     * 아이디 찾기
     */
    private fun onForgotIdClick(view: TextView) {
        if (DeviceUtil.isKorean(view.context)) {
            NidNClicks.send(
                NClickCode.LOG_SEARCH_ID
            )
        } else {
            NidNClicks.send(
                NClickCode.LEN_SEARCH_ID
            )
        }
        startWebView2(R.string.forgot_id_url)


    }

    /**
     * 회원가입
     */
    private fun onSignUpClick(view: TextView) {
        // 회원가입
        if (DeviceUtil.isKorean(view.context)) {
            NidNClicks.send(
                NClickCode.LOG_SIGN_UP
            )
        } else {
            NidNClicks.send(
                NClickCode.LEN_SIGN_UP
            )
        }

        // true opens sign_up_real_name_url; false, the default, opens sign_up_url.
        if (realName) {
            startWebView2(R.string.sign_up_real_name_url)
        } else {
            startWebView2(R.string.sign_up_url)
        }
    }

    /**
     * realName 반영
     */
    fun setRealName(realName: Boolean) {
        this.realName = realName
    }
}
