/*
 * Binds one login id string into a RecyclerView row, in one of two modes. bindAccount shows a
 * plain row: tapping moves to the id/password tab, and a delete button appears only for shared
 * ids. bindWithLoginState checks the login state and shared status to choose the background, the
 * logged-in icon, the accessibility text and which popup menu the button opens. One popup callback
 * per bind routes menu choices to account info, delete, logout or one-time number screens. Because
 * rows are recycled, each bind resets visibility, descriptions and listeners that an earlier
 * binding may have changed.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.setAccessibilityButtonInfo
import app.login.binding.IdItemBinding
import auth.user.SimpleLoginId

class SimpleLoginViewHolder(private val binding: IdItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindAccount(activity: Activity, item: String, callback: NidSimpleIdCallback) {
        binding.idText.text = item
        // In this mode the menu icon is never shown; only the delete icon is shown.
        binding.menu.visibility = View.GONE
        binding.delete.visibility = View.VISIBLE
        binding.buttonLayout.contentDescription = String.format(
            binding.root.context.getString(R.string.simple_id_delete_description),
            item,
        )
        binding.buttonLayout.setAccessibilityButtonInfo()
        binding.root.setAccessibilityButtonInfo()
        binding.root.contentDescription = item

        // The button is made visible first and then hidden for non-shared ids, so a recycled row
        // never keeps a previous state.
        binding.buttonLayout.visibility = View.VISIBLE
        if (!NidAccountManager.isSharedLoginId(item)) {
            binding.buttonLayout.visibility = View.GONE
        }
        binding.layout.background = AppCompatResources.getDrawable(activity, R.drawable.simple_id_item_background)

        // INVISIBLE keeps the icon's space, so text alignment stays the same across rows.
        binding.loggedIcon.visibility = View.INVISIBLE
        // Picks the SSI click codes when the host is NidLoginActivity and the SSO codes otherwise.
        val isNidLogin = activity is NidLoginActivity
        binding.layout.setOnClickListener {
            onAccountClick(isNidLogin, callback, item, it)
        }
        binding.buttonLayout.setOnClickListener {
            onDeleteClick(isNidLogin, callback, item, it)
        }
    }

    fun bindWithLoginState(
        activity: Activity,
        item: String,
        callback: NidSimpleIdCallback,
        logoutCallback: LogoutEventCallback,
    ) {
        binding.idText.text = item
        binding.buttonLayout.visibility = View.VISIBLE
        // Clears any row click left from an earlier binding; only the shared-id branches install a
        // new one.
        binding.layout.setOnClickListener(null)
        binding.buttonLayout.setAccessibilityButtonInfo()
        // Logged-in users get the menu icon; otherwise the button shows the delete icon and
        // describes deletion.
        if (NidLoginManager.isLoggedIn()) {
            binding.menu.visibility = View.VISIBLE
            binding.delete.visibility = View.GONE
            binding.buttonLayout.contentDescription =
                binding.root.context.getString(R.string.simple_id_menu_description, item)
        } else {
            binding.menu.visibility = View.GONE
            binding.delete.visibility = View.VISIBLE
            binding.buttonLayout.contentDescription = String.format(
                binding.root.context.getString(R.string.simple_id_delete_description),
                item,
            )
        }
        // Read once per bind and captured by the menu lambdas. It marks in SimpleLoginId whether
        // the row matches the effective id at bind time.
        val savedLoginId = NidLoginManager.getEffectiveId()

        val popupCallback = object : NidSimpleMenuPopupWindow.Callback {
            override fun onClickAccount(simpleLoginId: SimpleLoginId) {
                // The account-info URL is a template filled with the device locale and then the
                // device id.
                val url = String.format(
                    binding.root.context.getString(R.string.account_info_url_format),
                    DeviceUtil.getLocale(activity),
                    DeviceUtil.getUniqueDeviceIdAceClient(activity),
                )
                NLoginGlobalUIManager.startWebviewActivity(activity, url, false)
            }

            override fun onClickDelete(simpleLoginId: SimpleLoginId) {
                NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)
                // The second argument tells the delete callback whether this id holds a token.
                callback.delete(item, simpleLoginId.hasToken())
            }

            override fun onClickLogout() {
                NidNClicks.send(NClickCode.SSO_SIGN_OUT)
                NidLoginManager.nonBlockingLogout(activity, true, logoutCallback)
            }

            override fun onClickOTN() {
                NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)
                NLoginGlobalUIManager.startOtnViewActivity(activity)
            }

            // Restores the closed menu icon, undoing the opened icon that each show*Menu method
            // sets.
            override fun onDismiss() {
                binding.menu.setImageResource(R.drawable.simple_id_menu_closed)
            }
        }

        val context = binding.root.context
        // Four cases. Example: logged in as "a", with "a" and "b" shared and "c" not: row a opens
        // the LOGIN menu and a tap only toasts; b opens the LOGOUT menu and a tap goes to the
        // id/password tab; c hides the button entirely.
        if (NidAccountManager.isSharedLoginId(item)) {
            if (NidLoginManager.isLoggedIn() && item == NidLoginManager.getEffectiveId()) {
                binding.layout.background =
                    AppCompatResources.getDrawable(activity, R.drawable.simple_id_item_logged_in_background)
                binding.loggedIcon.visibility = View.VISIBLE
                binding.root.contentDescription =
                    String.format(context.getString(R.string.simple_id_logged_in_description), item)
                binding.buttonLayout.setOnClickListener { view ->
                    showLoginMenu(item, savedLoginId, activity, popupCallback, view)
                }
                // The row already in use cannot be reselected; tapping it only shows a toast.
                binding.layout.setOnClickListener { onFallbackClick(it) }
            } else {
                binding.layout.background =
                    AppCompatResources.getDrawable(activity, R.drawable.simple_id_item_logged_out_background)
                binding.loggedIcon.visibility = View.INVISIBLE
                binding.root.contentDescription = item
                binding.root.setAccessibilityButtonInfo()
                binding.buttonLayout.setOnClickListener { view ->
                    showLogoutMenu(item, savedLoginId, activity, popupCallback, view)
                }
                binding.layout.setOnClickListener {
                    onAccountSelected(callback, item, it)
                }
            }
        } else {
            // The current non-shared id gets the NON_TOKEN menu but no row click, because the
            // listener was cleared above.
            if (NidLoginManager.isLoggedIn() && item == NidLoginManager.getEffectiveId()) {
                binding.layout.background =
                    AppCompatResources.getDrawable(activity, R.drawable.simple_id_item_logged_in_background)
                binding.loggedIcon.visibility = View.VISIBLE
                binding.root.contentDescription =
                    String.format(context.getString(R.string.simple_id_logged_in_description), item)

                binding.buttonLayout.setOnClickListener { view ->
                    showLoggedInMenu(item, savedLoginId, activity, popupCallback, view)
                }
            } else {
                binding.layout.background =
                    AppCompatResources.getDrawable(activity, R.drawable.simple_id_item_logged_out_background)
                binding.loggedIcon.visibility = View.INVISIBLE
                // A non-shared id that is not logged in has no menu or delete action at all.
                binding.buttonLayout.visibility = View.GONE
                binding.root.contentDescription = item
                binding.root.setAccessibilityButtonInfo()
            }
        }
    }

    private fun onAccountClick(isNidLogin: Boolean, callback: NidSimpleIdCallback, item: String, view: View) {
        NidNClicks.send(if (isNidLogin) NClickCode.SSI_ACCOUNT_LIST else NClickCode.SSO_ACCOUNT_LIST)
        callback.moveToIdPwTab(item)
    }

    private fun onDeleteClick(isNidLogin: Boolean, callback: NidSimpleIdCallback, item: String, view: View) {
        NidNClicks.send(if (isNidLogin) NClickCode.SSI_ACCOUNT_DELETE else NClickCode.SSO_ACCOUNT_DELETE)
        // Always passes false as the token flag, unlike the popup delete path.
        callback.delete(item, false)
    }

    private fun onAccountSelected(callback: NidSimpleIdCallback, item: String, view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        callback.moveToIdPwTab(item)
    }

    /**
     * Records the click and explains by toast that this account is already logged in.
     */
    private fun onFallbackClick(view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        NidAppContext.toast(R.string.simple_id_logged_in_toast)
    }

    private fun showLoggedInMenu(item: String, savedLoginId: String?, activity: Activity, callback: NidSimpleMenuPopupWindow.Callback, anchorView: View) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menu.setImageResource(R.drawable.simple_id_menu_opened)
        // Uses false and 0L for the last two arguments, whereas the LOGIN and LOGOUT menus pass
        // true and the stored token creation timestamp.
        val simpleLoginId = SimpleLoginId(item, savedLoginId == item, false, 0L)
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.NON_TOKEN,
            simpleLoginId,
            callback,
        ).showAsDropDown(binding.buttonLayout, -139.0f, -10.0f)
    }

    private fun showLoginMenu(item: String, savedLoginId: String?, activity: Activity, callback: NidSimpleMenuPopupWindow.Callback, anchorView: View) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menu.setImageResource(R.drawable.simple_id_menu_opened)
        // Looks up the token creation timestamp for this id each time the menu opens.
        val simpleLoginId = SimpleLoginId(item, savedLoginId == item, true, NidAccountManager.getTokenCreatedTimeStamp(item))
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.LOGIN,
            simpleLoginId,
            callback,
        ).showAsDropDown(binding.buttonLayout, -139.0f, -10.0f)
    }

    private fun showLogoutMenu(item: String, savedLoginId: String?, activity: Activity, callback: NidSimpleMenuPopupWindow.Callback, anchorView: View) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.menu.setImageResource(R.drawable.simple_id_menu_opened)
        val simpleLoginId = SimpleLoginId(item, savedLoginId == item, true, NidAccountManager.getTokenCreatedTimeStamp(item))
        NidSimpleMenuPopupWindow(
            activity,
            NidSimpleMenuPopupWindow.MenuType.LOGOUT,
            simpleLoginId,
            callback,
        ).showAsDropDown(binding.buttonLayout, -139.0f, -10.0f)
    }

    companion object {
        const val TAG = "SimpleLoginViewHolder"
    }
}
