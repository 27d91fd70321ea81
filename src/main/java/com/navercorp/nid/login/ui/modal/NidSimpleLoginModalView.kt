/*
 * Shows a bottom-sheet modal that lists saved simple-login accounts. From it the user can log in
 * with a stored token, add an account, switch to one-time-number login, delete tokens or log out.
 * On view creation the fragment asks its own view model for the account list and then reacts to
 * that view model's LiveData outputs. Outcomes such as success, cancel, expired token or a switch
 * of login method go to the activity-scoped view model. Web pages open through a single result
 * launcher, and the adapter and popup callbacks route user actions back into the fragment's view
 * model.
 */
package com.navercorp.nid.login.ui.modal

import android.app.Dialog
import android.content.Intent
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.NidLoginProcess
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleLoginModalViewBinding
import auth.user.LoginMethodType
import auth.user.SimpleLoginId
import app.login.adapter.SimpleLoginAdapter
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewmodel.NidModalViewActivityViewModel
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.toast.NidCustomToast
import popups.ConfirmPopup
import popups.LogoutPopup

class NidSimpleLoginModalView : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! access below must run
     * while the view exists.
     */
    internal var binding: NidSimpleLoginModalViewBinding? = null

    /**
     * Shared with the host activity, so the fragment reports results there instead of driving the
     * activity itself.
     */
    internal val activityViewModel: NidModalViewActivityViewModel by activityViewModels()
    internal val simpleLoginViewModel: NidSimpleLoginModalViewModel by viewModels()

    /**
     * A ViewStub can be inflated only once; lazy keeps the inflated toast view so later calls
     * reuse it instead of inflating the stub again.
     */
    internal val customToast: NidCustomToast by lazy {
        val vs = binding!!.customToast
        vs.inflate() as NidCustomToast
    }

    /**
     * Needs an attached context on first access because of requireContext.
     */
    internal val broadcastSender: LoginBroadcaster by lazy {
        val context = requireContext()
        LoginBroadcaster(context)
    }

    /**
     * Registered at field initialisation so it exists before the fragment is created. Both
     * web-page launches share it, so every result arrives in onActivityResult.
     */
    internal val loginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onActivityResult(it)
    }

    /**
     * Built on first use with a callback offering three outcomes: plain logout, logout while
     * deleting the current id's token, or logout while deleting the tokens of all accounts.
     */
    private val logoutPopup: LogoutPopup by lazy {
        val context = requireContext()
        val callback = object : LogoutPopup.Callback {
            override fun onCancel() {
                NidNClicks.send("modalsso.logoutpopcnl")
            }

            override fun onClickLogout() {
                NidNClicks.send("modalsso.popsignout")
                NidNClicks.send("modalsso.logoutpopconfirm")
                simpleLoginViewModel.logout(broadcastSender = broadcastSender)
            }

            override fun onDeleteCurrentId() {
                NidNClicks.send("modalsso.popacclistdel")
                NidNClicks.send("modalsso.logoutpopconfirm")
                // With no full id available this returns early, so nothing is deleted and no
                // logout happens.
                val id = NidLoginManager.getNaverFullId() ?: return
                simpleLoginViewModel.logoutAndDeleteToken(
                    idList = listOf(id),
                    deviceId = DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context)
                )
            }

            override fun onDeleteAllId() {
                NidNClicks.send("modalsso.popacclistdel")
                NidNClicks.send("modalsso.logoutpopconfirm")
                // A null account list becomes an empty list, so the view model still gets a
                // non-null id list.
                simpleLoginViewModel.logoutAndDeleteToken(
                    idList = NidAccountManager.getAccountList() ?: emptyList(),
                    deviceId = DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context)
                )
            }
        }

        LogoutPopup(context, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NidLog.d(TAG, "called onCreateView()")
        binding = NidSimpleLoginModalViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The new-account button moves to regular login only while another simple-login account
        // can still be added; otherwise it shows the maximum-accounts toast.
        binding!!.header.setOption(LoginMethodType.SIMPLE, object : NidModalHeaderView.ButtonClickListener {
            override fun onNewAccountClick(view: View) {
                NidNClicks.send("modalsso.newaccount")
                val context = requireContext()
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
                    activityViewModel.onTransaction(LoginMethodType.LOGIN)
                }
                else {
                    customToast.show(binding!!.root.context.getString(R.string.nid_modal_toast_simple_account_max))
                }
            }
        })

        // LiveData hands its current value to an observer when it becomes active, so a result that
        // arrives before observeViewModel runs is still delivered.
        simpleLoginViewModel.fetchSimpleLoginIdList()
        observeViewModel()
    }

    private fun observeViewModel() {
        simpleLoginViewModel.simpleLoginIdList.observe(this) {
            onSimpleLoginIdListChanged(it)
        }
        simpleLoginViewModel.isLoginCompleted.observe(this) {
            onLoginCompleted(it)
        }
        simpleLoginViewModel.webViewUrl.observe(this) {
            onWebViewUrlChanged(it)
        }
        simpleLoginViewModel.errorMessage.observe(this) {
            onErrorMessage(it)
        }
        simpleLoginViewModel.isExpiredToken.observe(this) {
            onExpiredToken2(it)
        }
        // LogoutHandler closes the modal when the caller asked for it (IS_FINISH_WHEN_LOGOUT).
        simpleLoginViewModel.isLogoutCompleted.observe(this) {
            LogoutHandler(this)(it)
        }
    }

    private fun onShowLogoutMessage(isLogout: Boolean) {
        if (isLogout) {
            customToast.show(getString(R.string.nid_logout_message))
        }
    }

    /**
     * An empty list skips this modal and moves straight to regular login. With exactly one entry
     * the spacer is shown; with two or more it is removed.
     */
    private fun onSimpleLoginIdListChanged(list: List<SimpleLoginId>) {
        if (list.isNotEmpty()) {
            val adapter = SimpleLoginAdapter(list, loginCallback, popupWindowCallback)
            binding!!.recyclerView.adapter = adapter
            if (list.size == 1) {
                binding!!.space.visibility = View.VISIBLE
            }
            else {
                binding!!.space.visibility = View.GONE
            }
        } else {
            activityViewModel.onTransaction(LoginMethodType.LOGIN)
        }
    }

    /**
     * Ignores false. On true the sheet is dismissed, the activity view model gets success, and the
     * success message goes through the app-level toast, not the sheet's own toast.
     */
    private fun onLoginCompleted(isLoginCompleted: Boolean) {
        if (isLoginCompleted) {
            dismissAllowingStateLoss()
            activityViewModel.onSuccess()

            val context = binding!!.root.context
            NidAppContext.toast(NidLoginProcess.getLoginSuccessMessage(context))
        }
    }

    /**
     * Passes along the id, message and auth-only flag held by the fragment's view model, so the
     * activity view model receives the state of the failed attempt.
     */
    private fun onExpiredToken2(isExpiredToken: Boolean) {
        if (isExpiredToken) {
            dismissAllowingStateLoss()
            activityViewModel.onExpiredToken(
                passedId = simpleLoginViewModel.id,
                message = simpleLoginViewModel.message,
                isAuthOnly = simpleLoginViewModel.isAuthOnly
            )
        }
    }

    private fun onErrorMessage(errorMessage: String?) {
        // Null and blank messages are ignored, e.g. "   " shows nothing while "Network error" is
        // shown.
        if ((errorMessage == null).not() && errorMessage!!.isNotBlank()) {
            customToast.show(errorMessage)
        }
    }

    /**
     * A null URL does nothing. Otherwise the browser intent carries the view model's id and login
     * type, and the forward transition plays only when IS_TRANSITION_WEBVIEW is set.
     */
    private fun onWebViewUrlChanged(url: String?) {
        if (url != null) {
            val context = requireContext()
            val intent = NidWebBrowserActivity.createIntent(
                context,
                url,
                true,
                true,
                simpleLoginViewModel.id,
                simpleLoginViewModel.loginType
            )
            loginLauncher.launch(intent)

            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                requireActivity().overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
                )
            }
        }
    }

    /**
     * Handles only two result codes and ignores any other, such as a plain back press. An IDP
     * update success closes the sheet as a successful login.
     */
    private fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            NidActivityManager.RESULT_IDP_UPDATE_SUCCESS -> {
                dismissAllowingStateLoss()
                activityViewModel.onSuccess()
            }

            NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                val errorMessage = result.data?.getStringExtra(" RESULT_TEXT")

                // Shows the returned text only when it is present and non-empty.
                if (errorMessage != null && errorMessage.length > 0) {
                    customToast.show(errorMessage)
                }
            }
        }
    }

    /**
     * Cancelling the sheet, for example by tapping outside or swiping it away, is reported to the
     * activity view model so the host can react.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        NidLog.d(TAG, "called onCancel(dialog)")

        activityViewModel.onCancel()
    }

    /**
     * Rather than re-laying out the sheet, a configuration change closes it and reports a cancel
     * to the host.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        NidLog.d(TAG, "called onConfigurationChanged()")
        NidLog.d(TAG, "onConfigurationChanged() | newConfig : $newConfig")
        dismissAllowingStateLoss()
        activityViewModel.onCancel()
    }

    /**
     * setStyle has to run before onCreateDialog, which reads the theme set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate()")
        setStyle(STYLE_NORMAL, R.style.Nid_Theme_BottomSheet_Dialog)
    }

    /**
     * Opens fully expanded. With skipCollapsed, a drag down hides the sheet instead of stopping at
     * its peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        NidLog.d(TAG, "called onCreateDialog()")
        val context = requireContext()
        val dialog = BottomSheetDialog(context, theme)

        dialog.behavior.isDraggable = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val TAG = "NidSimpleModalView"
    }

    /**
     * Handles a tap on an account row from the adapter.
     */
    internal val loginCallback = object : SimpleLoginAdapter.SimpleLoginSelectListener {
        override fun onSimpleLoginSelected(simpleLoginId: SimpleLoginId) {
            val LoginManager = NidLoginManager

            // If the tapped id is already the logged-in effective id, only a toast is shown. A
            // null effective id becomes "", which matches no stored id.
            if (LoginManager.isLoggedIn() && simpleLoginId.id == (LoginManager.getEffectiveId() ?: "")) {
                customToast.show(binding!!.root.context.getString(R.string.nid_smiple_login_modal_view_already_logged_id))
                return
            }
            val context = binding!!.root.context
            // Device id, locale and entry point are gathered here, and the view model performs the
            // token login and broadcasts through broadcastSender.
            simpleLoginViewModel.loginByToken(
                simpleLoginId = simpleLoginId,
                deviceId = DeviceUtil.getUniqueDeviceId(context),
                locale = DeviceUtil.getLocale(context),
                entryPoint = activityViewModel.getEntryPoint(),
                broadcastSender = broadcastSender
            )
        }
    }

    /**
     * Receives actions from each row's menu popup. onDismiss needs no handling.
     */
    internal val popupWindowCallback = object : NidSimpleMenuPopupWindow.Callback {
        override fun onDismiss() {
        }

        override fun onClickAccount(simpleLoginId: SimpleLoginId) {
            // When isInvalidateSimpleLoginToken returns true, the account is logged out instead of
            // the account page being opened.
            val success = simpleLoginViewModel.isInvalidateSimpleLoginToken(simpleLoginId, NidAccountManager.getAccountList() ?: emptyList())
            if (success) {
                simpleLoginViewModel.logout(broadcastSender = broadcastSender)
                return
            }
            // Fills the account-info URL resource with the locale and the device id from the ACE
            // client helper.
            val urlFullInfo = String.format(
                binding!!.root.context.getString(R.string.nid_url_account_info),
                DeviceUtil.getLocale(context),
                DeviceUtil.getUniqueDeviceIdAceClient(context)
            )

            val context = requireContext()
            val intent = NidWebBrowserActivity.createIntent(
                context,
                urlFullInfo,
                false
            )

            // Goes through the shared launcher, so a result from this page is also handled by
            // onActivityResult.
            loginLauncher.launch(intent)

            if (LoginDefine.IS_TRANSITION_WEBVIEW) {
                requireActivity().overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
            }
        }

        // Hands the switch to one-time-number login to the host activity's view model.
        override fun onClickOTN() {
            NidNClicks.send("modalsso.otncheck")
            activityViewModel.onTransaction(LoginMethodType.OTN)
        }

        // Deleting needs confirmation first; a tap on the negative button only records a click.
        override fun onClickDelete(simpleLoginId: SimpleLoginId) {
            NidNClicks.send("modalsso.acclistdel")
            val context = requireContext()
            val callback = object : ConfirmPopup.Callback {
                override fun onNegative() {
                    NidNClicks.send("modalsso.popcnl")
                }

                override fun onPositive() {
                    NidNClicks.send("modalsso.popaccdel")
                    simpleLoginViewModel.deleteToken(
                        id = simpleLoginId.id,
                        deviceId = DeviceUtil.getUniqueDeviceId(this@NidSimpleLoginModalView.context)
                    )

                    // Removing the token of the account currently in effect also logs the user
                    // out.
                    if (simpleLoginId.isEffective) {
                        simpleLoginViewModel.logout(broadcastSender = broadcastSender)
                    }
                }

            }
            ConfirmPopup(context, callback).show()
        }

        // The first tap builds the lazy logoutPopup, and later taps reuse that same instance.
        override fun onClickLogout() {
            NidNClicks.send("modalsso.signout")
            logoutPopup.show()
        }
    }
}
