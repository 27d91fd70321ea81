package com.navercorp.nid.login.passkey.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.passkey.ui.viewmodel.PasskeyViewModel
import kotlinx.coroutines.launch

/**
 * The screen that offers to create a passkey after a login or a join: "try now" starts the
 * creation through PasskeyViewModel, close ends it. A created passkey closes the screen; a failed
 * one shows the failure and closes it after a short delay.
 */
class PasskeyBridgeActivity : NidActivityBase() {

    internal val viewModel: PasskeyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nid_passkey_bridge_activity)
        viewModel.parseIntent(intent)

        val confirm = ConfirmClickListener(this)
        val close = CloseClickListener(this)
        findViewById<View>(R.id.passkeyBridgeConfirm)?.setOnClickListener { confirm(it) }
        findViewById<View>(R.id.passkeyBridgeClose)?.setOnClickListener { close(it) }

        val eligibility = EligibilityObserver(this)
        val errorCode = ErrorCodeObserver(this)
        viewModel.getEligibilityResult().observe(this) { eligibility(it) }
        viewModel.getResultCode().observe(this) { errorCode(it) }
    }

    fun handleErrorCode(code: Int) {
        NidLog.d(TAG, "handleErrorCode() | code : $code")
        NidAppContext.toast(R.string.passkey_create_fail)
        onPasskeyCreationFailed()
    }

    fun onPasskeyCreationFailed() {
        lifecycleScope.launch { DelayedFinishCoroutine(this@PasskeyBridgeActivity)() }
    }

    companion object {
        const val TAG = "PasskeyBridgeActivity"

        fun createIntent(context: Context, isAfterJoin: Boolean): Intent =
            Intent(context, PasskeyBridgeActivity::class.java).putExtra("is_after_join", isAfterJoin)
    }
}
