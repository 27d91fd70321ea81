package com.navercorp.nid.idp

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One social-login provider as the host app hands it to the login screen: its icon, the icon's
 * description, and what a tap on its button does.
 */
class IDPInfo(
    val idpType: IDPType,
    @DrawableRes val iconResId: Int,
    @StringRes val iconDescription: Int,
    private val clickListener: View.OnClickListener,
) {
    fun getClickListener(): View.OnClickListener = clickListener
}
