package com.navercorp.nid.login.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidActivityLoginInfoBinding
import com.navercorp.nid.login.ui.viewmodel.NidLoginInfoActivityViewModel

/**
 * The login info screen: the device's simple-login ids kept in sync through its view model, an
 * account added through the login screen. Started by NidLoginManager.startLoginInfoActivity...;
 * with "run_login_activity" the login screen opens at once when no account is logged in.
 */
class NidLoginInfoActivity : NidActivityBase() {

    private val viewModel: NidLoginInfoActivityViewModel by viewModels()

    private lateinit var binding: NidActivityLoginInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NidActivityLoginInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.parseIntent(intent)
        viewModel.loading.observe(this) { loading ->
            if (loading) showProgress(R.string.nid_login_progress) else hideProgress()
        }
        binding.buttonBack.setOnClickListener { finish() }
        binding.viewAdd.setOnClickListener { NidLoginManager.startLoginActivity(this, viewModel.loginReferrer, null) }
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_RUN_LOGIN_ACTIVITY, false) && !NidLoginManager.isLoggedIn()) {
            NidLoginManager.startLoginActivity(this, viewModel.loginReferrer, null)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLoginInfo()
    }

    /** The simple-login ids of this device, fetched again. */
    fun refreshLoginInfo() {
        DeviceUtil.getUniqueDeviceId(this)?.let { viewModel.updateSimpleLoginIdList(it) }
    }

    companion object {
        private const val EXTRA_RUN_LOGIN_ACTIVITY = "run_login_activity"
        private const val EXTRA_LOGIN_REFERRER = "login_referrer"

        @JvmStatic
        fun getIntent(context: Context, runLoginActivity: Boolean, referrer: String?): Intent =
            Intent(context, NidLoginInfoActivity::class.java)
                .putExtra(EXTRA_RUN_LOGIN_ACTIVITY, runLoginActivity)
                .putExtra(EXTRA_LOGIN_REFERRER, referrer)

        /** A logout or an account removal has finished: the screen shows what is left. */
        @JvmStatic
        fun onRequestFinished(activity: NidLoginInfoActivity) {
            activity.hideProgress()
            activity.refreshLoginInfo()
        }
    }
}
