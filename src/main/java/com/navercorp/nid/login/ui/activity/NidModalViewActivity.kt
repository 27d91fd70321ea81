package com.navercorp.nid.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import auth.user.LoginMethodType
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.databinding.NidModalViewActivityBinding
import com.navercorp.nid.login.ui.modal.NidLoginModalView
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import com.navercorp.nid.login.ui.modal.NidSimpleLoginModalView
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel

/**
 * The SDK's login as a modal over the calling screen: it shows the login bottom sheet (the
 * simple-login list or the id / password form, as the intent asks), hands on from one to the
 * other when a sheet asks for it, and finishes with RESULT_OK after a login or RESULT_CANCELED
 * when the user leaves. The drawer's login entry opens it for a result (request 2100).
 */
class NidModalViewActivity : NidActivityBase(), NidModalViewCallback {

    private val viewModel: NidModalViewActivityViewModel by viewModels()

    private lateinit var binding: NidModalViewActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NidModalViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.parseIntent(intent)
        viewModel.setCallback(this)
        binding.outside.setOnClickListener { onCancel() }
        if (!viewModel.isAlreadyShowModalView()) {
            showModal(intent.loginMethodType())
            viewModel.setAlreadyShowModalView(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.isModalViewFinishWhenOnPauseState()) {
            onCancel()
        }
    }

    override fun onStop() {
        super.onStop()
        if (viewModel.isModalViewFinishWhenOnStopState()) {
            onCancel()
        }
    }

    private fun showModal(type: LoginMethodType) {
        NidLog.d(TAG, "showModal() | type : $type")
        val modal = if (type == LoginMethodType.SIMPLE) NidSimpleLoginModalView() else NidLoginModalView()
        modal.show(supportFragmentManager, type.name)
    }

    /** A simple-login token has expired: the form asks for that id's password (it reads the id from the view model). */
    override fun onExpiredToken(id: String?, effectiveId: String?, type: Boolean) {
        showModal(LoginMethodType.LOGIN)
    }

    override fun onTransaction(type: LoginMethodType) {
        showModal(type)
    }

    override fun onSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The passkey host service is absent here: the id / password form stays the way in. */
    override fun openPasskeyBridge(bridged: Boolean) {
        NidLog.d(TAG, "openPasskeyBridge() | bridged : $bridged")
        showModal(LoginMethodType.LOGIN)
    }

    override fun onCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        const val TAG = "NidModalViewActivity"
        private const val EXTRA_LOGIN_METHOD_TYPE = "login_method_type"
        private const val EXTRA_IS_FINISH_WHEN_LOGOUT = "IS_FINISH_WHEN_LOGOUT"

        private fun Intent.loginMethodType(): LoginMethodType =
            getStringExtra(EXTRA_LOGIN_METHOD_TYPE)?.let { name -> LoginMethodType.values().firstOrNull { it.name == name } }
                ?: LoginMethodType.LOGIN

        @JvmStatic
        fun getIntent(context: Context, type: LoginMethodType, isFinishWhenLogout: Boolean): Intent =
            Intent(context, NidModalViewActivity::class.java)
                .putExtra(EXTRA_LOGIN_METHOD_TYPE, type.name)
                .putExtra(EXTRA_IS_FINISH_WHEN_LOGOUT, isFinishWhenLogout)
    }
}
