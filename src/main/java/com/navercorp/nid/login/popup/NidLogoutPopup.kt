/*
 * Shows a logout confirmation dialog and then runs the logout for the account given as
 * naverFullId. The init block builds the view and sets which checkboxes are visible; the two
 * toggle handlers flip the isRemoveIdChecked and isRemoveAllChecked flags. Once the user confirms
 * and the connectivity check passes, doLogout reads those flags to pick one of three flows. Each
 * flow runs its network and account work on Dispatchers.IO, then returns to the main thread to
 * notify the callback and dismiss the dialog.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.databinding.NidLogoutPopupBinding
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated(
        "This method was deprecated.",
        ReplaceWith("NidLogoutPopup(context, callback)", "com.navercorp.nid.login.ui.popup.NidLogoutPopup")
)
/**
 * The constructor's context must be an Activity, because account removal uses it through the lazy
 * activity cast; the callback may be null, and then no toast is shown.
 */
class NidLogoutPopup(
        context: Context,
        val naverFullId: String,
        val callback: LogoutEventCallback?
) : AlertDialog(context, R.style.Theme_AppCompat_Dialog) {
    /**
     * The cast runs on first access, which happens only inside the account-removal steps of
     * doLogout. A non-Activity context therefore fails there with ClassCastException, not at
     * construction.
     */
    private val activity: Activity by lazy { context as Activity }

    /**
     * Inflated as soon as the dialog is constructed, so the init block and every click handler
     * share this one view tree.
     */
    private val binding = NidLogoutPopupBinding.inflate(LayoutInflater.from(context))
    /**
     * Both flags start false and are flipped only by the row click handlers, so they always match
     * the check icons shown.
     */
    private var isRemoveIdChecked = false
    private var isRemoveAllChecked = false

    /**
     * Remove-all is tested before remove-id, so when both boxes are checked only the remove-all
     * flow runs. For example, with isRemoveIdChecked=true and isRemoveAllChecked=true, every
     * account in getAccountList is removed, not just naverFullId.
     */
    private fun doLogout() {
        NidLog.d(TAG, "called doLogout() | isRemoveAllId: ${isRemoveAllChecked}, isRemoveId: ${isRemoveIdChecked}")
        // A new Main-dispatcher scope is made on each call and is not tied to the dialog, so the
        // launched work keeps running after the dialog is dismissed.
        val nidGraphScope = CoroutineScope(Dispatchers.Main)
        if (isRemoveAllChecked) { // 멀티로그인 전체 계정 삭제
            nidGraphScope.launch {
                callback?.onLogoutStart()
                try {
                    // Each broadcast is sent through LocalBroadcastManager and limited to this
                    // app's package. The started event carries the id, fid and cookie read before
                    // any logout work, so receivers get values from before the logout.
                    with(Intent("com.nhn.android.nid.logout.started")) {
                        putExtra("id", NaverAccount.getEffectiveIdFromFullId(naverFullId))
                        putExtra("fid", NaverAccount.getRidOfNaverEmail(naverFullId))
                        putExtra("cookie", NidLoginManager.getCookie())
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                // The logout request and account removal block on Dispatchers.IO. The finished
                // broadcast and the callback run only after both return.
                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, false, null, null)
                    // If getAccountList returns null, no account is removed, but the finished
                    // broadcast and the callback still follow.
                    NidAccountManager.getAccountList()?.forEach {
                        NidAccountManager.removeAccount(activity, it, true)
                    }
                }

                try {
                    with(Intent("com.nhn.android.nid.logout.finished")) {
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                // The toast and onLogoutResult(true) run only when a callback was given. The
                // result is true whatever requestLogout returned.
                callback?.run {
                    NidAppContext.toast(R.string.nid_logout_message)
                    onLogoutResult(true)
                }
                // This dismiss runs after the coroutine's work finishes, while onOkClick has
                // already dismissed the dialog on the main thread.
                dismiss()
            }
        } else if (isRemoveIdChecked) { // 멀티로그인 특정 계정 삭제
            nidGraphScope.launch {
                callback?.onLogoutStart()
                try {
                    with(Intent("com.nhn.android.nid.logout.started")) {
                        putExtra("id", NaverAccount.getEffectiveIdFromFullId(naverFullId))
                        putExtra("fid", NaverAccount.getRidOfNaverEmail(naverFullId))
                        putExtra("cookie", NidLoginManager.getCookie())
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, false, null, null)
                    NidAccountManager.removeAccount(activity, naverFullId, true)
                }

                try {
                    with(Intent("com.nhn.android.nid.logout.finished")) {
                        setPackage(context.packageName)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(this)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }

                callback?.run {
                    NidAppContext.toast(R.string.nid_logout_message)
                    onLogoutResult(true)
                }
                dismiss()
            }
        } else { // 전체 계정 삭제 체크 박스 없음
            // With neither box checked, no broadcasts are sent and no account is removed. Only
            // requestLogout runs, with its fifth argument true where the other two flows pass
            // false.
            nidGraphScope.launch {
                callback?.onLogoutStart()
                withContext(Dispatchers.IO) {
                    NaverLoginConnection.requestLogout(context, NidCookieManager.getInstance().allNidCookie, naverFullId, true, true, null, null)
                }
                callback?.run {
                    NidAppContext.toast(R.string.nid_logout_message)
                    onLogoutResult(true)
                }
                dismiss()
            }
        }
    }

    /**
     * Runs once at construction. It sets up text, listeners and checkbox visibility before the
     * dialog is shown.
     */
    init {
        setView(binding.root)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The title, checkbox text and accessibility text use NidLoginManager.getEffectiveId(),
        // not the naverFullId passed to the constructor.
        binding.run {
            // %s = {id}
            nidLogoutPopupTitle.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.nloginresource_logoutpopup_confirm_msg_detail_id),
                    NidLoginManager.getEffectiveId()))
            // %s = {id}
            nidLogoutPopupCheckboxMessageRemoveId.text = Html.fromHtml(String.format(NidAppContext.getString(R.string.nloginglobal_logoutpopup_check_delete_id),
                    NidLoginManager.getEffectiveId()))

            nidLogoutPopupButtonClose.setOnClickListener { onCloseClick(this@NidLogoutPopup, it) }

            nidLogoutPopupButtonOk.setOnClickListener { onOkClick(context, this@NidLogoutPopup, it) }

            nidLogoutPopupViewRemoveId.contentDescription =
                    String.format(NidAppContext.getString(R.string.nid_logout_dialog_check_accessibility_unchecked), NidLoginManager.getEffectiveId())
            nidLogoutPopupViewRemoveId.setOnClickListener { onRemoveIdClick(this@NidLogoutPopup, context, it) }

            nidLogoutPopupViewRemoveAll.contentDescription =
                    NidAppContext.getString(R.string.nid_logout_dialog_all_id_check_accessibility_unchecked)
            nidLogoutPopupViewRemoveAll.setOnClickListener { onRemoveAllClick(this@NidLogoutPopup, context, it) }

            // Example: a shared id with an account count of 1 shows only the remove-id row. A
            // non-shared id with 3 accounts shows only the remove-all row. A shared id with 3
            // accounts shows both.
            val isShared = NidAccountManager.isSharedLoginId(NidLoginManager.getEffectiveId())
            // 멀티로그인 계정에 한하여 멀티로그인 CheckBox 표시

            nidLogoutPopupViewRemoveId.visibility = if(isShared) View.VISIBLE else View.GONE
            // 계정이 1개 이하인 멀티로그인 계정이면 전체 계정 CheckBox 숨김
            nidLogoutPopupViewRemoveAll.visibility = try {
                if(NidAccountManager.getAccountCount() <= 1 && isShared) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } catch (e: Exception) {
                // If reading the account count throws, the remove-all row is hidden, so the
                // remove-all flow cannot be chosen.
                View.GONE
            }
        }
    }

    private fun onCloseClick(dialog: NidLogoutPopup, view: View) {
        dialog.dismiss()
    }

    /**
     * If checkConnectivity returns true, logout starts at once. It also receives
     * onConnectivityChecked as a callback. The dialog is dismissed in every case, even when no
     * logout was started.
     */
    private fun onOkClick(context: Context, dialog: NidLogoutPopup, view: View) {
        if (NetworkState.checkConnectivity(context, true, dialog::onConnectivityChecked)) {
            dialog.doLogout()
        }
        dialog.dismiss()
    }

    /**
     * Starts the logout only when the connectivity result passed in is true; a false result does
     * nothing.
     */
    private fun onConnectivityChecked(result: Boolean) {
        if (result) {
            doLogout()
        }
    }

    /**
     * Each tap flips the flag, then sets the matching check or non-check icon and the checked or
     * unchecked accessibility text, so all three stay in step.
     */
    private fun onRemoveIdClick(dialog: NidLogoutPopup, context: Context, view: View) {
        dialog.isRemoveIdChecked = !dialog.isRemoveIdChecked
        val drawableId: Int = when (dialog.isRemoveIdChecked) {
            true -> R.drawable.logout_icon_check
            false -> R.drawable.logout_icon_noncheck
        }
        dialog.binding.nidLogoutPopupImageRemoveId.setImageDrawable(
            AppCompatResources.getDrawable(context, drawableId)
        )
        val resId = when (dialog.isRemoveIdChecked) {
            true -> R.string.nid_logout_dialog_check_accessibility_checked
            false -> R.string.nid_logout_dialog_check_accessibility_unchecked
        }
        binding.nidLogoutPopupViewRemoveId.contentDescription =
                String.format(NidAppContext.getString(resId), NidLoginManager.getEffectiveId())
    }

    /**
     * This works like the remove-id toggle, but its accessibility text takes no id argument.
     */
    private fun onRemoveAllClick(dialog: NidLogoutPopup, context: Context, view: View) {
        dialog.isRemoveAllChecked = !dialog.isRemoveAllChecked
        val drawableId: Int = when (dialog.isRemoveAllChecked) {
            true -> R.drawable.logout_icon_check
            false -> R.drawable.logout_icon_noncheck
        }
        dialog.binding.nidLogoutPopupImageRemoveAll.setImageDrawable(
            AppCompatResources.getDrawable(context, drawableId)
        )
        val resId = when (dialog.isRemoveAllChecked) {
            true -> R.string.nid_logout_dialog_all_id_check_accessibility_checked
            false -> R.string.nid_logout_dialog_all_id_check_accessibility_unchecked
        }
        binding.nidLogoutPopupViewRemoveAll.contentDescription = NidAppContext.getString(resId)
    }

    companion object {
        /**
         * Log tag used by doLogout for its debug line and for warnings from failed broadcasts.
         */
        const val TAG = "NidLogoutPopup"
    }
}
