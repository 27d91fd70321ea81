/*
 * Binds one saved login id row in a RecyclerView and decides, from the login state and the id's
 * own flags, how the row looks and what a tap on it does. bind sets the id text, the background
 * and which icons show, then installs a click listener on buttonLayout that leads to one of three
 * popup helpers or straight to a delete. Each helper logs a click event, switches the menu icon to
 * its "on" drawable and opens a NidSimpleMenuPopupWindow of a given menu type. A wrapping callback
 * forwards popup events to the caller and restores the icon when the popup closes.
 */
package com.navercorp.nid.login.ui.viewholder

import android.content.Context
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import app.login.binding.IdItemBinding
import auth.user.SimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NidNClicks

class NidSimpleLoginIdViewHolder(val binding: IdItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        simpleLoginId: SimpleLoginId,
        callback: NidSimpleMenuPopupWindow.Callback
    ) = binding.root.context.let {
        // Given to the popups in place of callback so that onDismiss can also put back the idle
        // menu icon, undoing the "on" drawable each helper sets when it opens a popup.
        val popupCallback = object : NidSimpleMenuPopupWindow.Callback {
            override fun onClickAccount(simpleLoginId: SimpleLoginId) =
                callback.onClickAccount(simpleLoginId)

            override fun onClickDelete(simpleLoginId: SimpleLoginId) =
                callback.onClickDelete(simpleLoginId)

            override fun onClickLogout() = callback.onClickLogout()
            override fun onClickOTN() = callback.onClickOTN()
            override fun onDismiss() {
                callback.onDismiss()
                binding.menu.background = AppCompatResources.getDrawable(it, R.drawable.icon_menu_account)
            }
        }

        binding.idText.text = simpleLoginId.id

        // Active row: the user is logged in and this id is effective. Only this case shows the
        // logged icon, and the tap opens the LOGIN menu when the id has a token or the NON_TOKEN
        // menu when it has none.
        if (NidLoginManager.isLoggedIn() && simpleLoginId.isEffective) {
            binding.layout.background = AppCompatResources.getDrawable(it, R.drawable.nid_simple_login_id_item_background_logged_in)
            binding.loggedIcon.visibility = View.VISIBLE
            binding.delete.visibility = View.INVISIBLE
            binding.menu.visibility = View.VISIBLE
            if (simpleLoginId.hasToken()) {
                // The listener is picked at bind time; because RecyclerView reuses holders, every
                // bind replaces the listener left by an earlier row.
                binding.buttonLayout.setOnClickListener { view -> showLoginMenu(it, simpleLoginId, popupCallback, view) }
            } else {
                binding.buttonLayout.setOnClickListener { view -> showNonTokenMenu(it, simpleLoginId, popupCallback, view) }
            }

        } else {
            // Inactive row: if logged in it shows the menu icon and a tap opens the LOGOUT popup,
            // and if logged out it shows the delete icon and a tap deletes the id.
            binding.layout.background = AppCompatResources.getDrawable(it, R.drawable.nid_simple_login_id_item_background_logged_out)
            binding.loggedIcon.visibility = View.INVISIBLE
            if (NidLoginManager.isLoggedIn()) {
                binding.delete.visibility = View.INVISIBLE
                binding.menu.visibility = View.VISIBLE
            } else {
                binding.delete.visibility = View.VISIBLE
                binding.menu.visibility = View.INVISIBLE
            }
            // handleMenuClick reads the menu visibility when clicked, so it follows the choice
            // made in the branch just above.
            binding.buttonLayout.setOnClickListener { view -> handleMenuClick(it, simpleLoginId, popupCallback, callback, view) }
        }
    }

    private fun showLoginMenu(context : Context, simpleLoginId: SimpleLoginId,
                               popupCallback: NidSimpleMenuPopupWindow.Callback, view: View) {
        NidNClicks.send("modalsso.kebabmenu")

        binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
        val popupWindow = NidSimpleMenuPopupWindow(context, NidSimpleMenuPopupWindow.MenuType.LOGIN, simpleLoginId, popupCallback)
        // Anchored to the tapped view, with the same offsets used by all three helpers.
        popupWindow.showAsDropDown(
            view,
            -102f,
            -0.5f
        )

    }

    private fun handleMenuClick(context : Context, simpleLoginId: SimpleLoginId,
                                popupCallback: NidSimpleMenuPopupWindow.Callback,
                                callback: NidSimpleMenuPopupWindow.Callback, view: View) {
        // Menu visibility serves as the mode: VISIBLE opens the LOGOUT popup, otherwise the tap
        // goes to the caller's onClickDelete right away, with no popup and no click log.
        if (binding.menu.visibility == View.VISIBLE) {
            NidNClicks.send("modalsso.kebabmenu")

            binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
            val popupWindow = NidSimpleMenuPopupWindow(context, NidSimpleMenuPopupWindow.MenuType.LOGOUT, simpleLoginId, popupCallback)
            popupWindow.showAsDropDown(
                view,
                -102f,
                -0.5f
            )
        } else {
            callback.onClickDelete(simpleLoginId)
        }
    }

    /**
     * Same steps as showLoginMenu but with the NON_TOKEN menu type, used for effective ids that
     * have no token.
     */
    private fun showNonTokenMenu(context: Context, simpleLoginId: SimpleLoginId,
                                 popupCallback: NidSimpleMenuPopupWindow.Callback, view: View) {
        NidNClicks.send("modalsso.kebabmenu")

        binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
        val popupWindow = NidSimpleMenuPopupWindow(context, NidSimpleMenuPopupWindow.MenuType.NON_TOKEN, simpleLoginId, popupCallback)
        popupWindow.showAsDropDown(
            view,
            -102f,
            -0.5f
        )
    }
}
