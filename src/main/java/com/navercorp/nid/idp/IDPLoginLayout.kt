package com.navercorp.nid.idp

import android.content.Context
import android.view.View
import com.navercorp.nid.idp.ui.widget.NidSocialLoginRoundButton

/** One provider's button in the login screen's social-login row, showing the provider's logo. */
class IDPLoginLayout(context: Context, info: IDPInfo) : NidSocialLoginRoundButton(context) {
    init {
        setLogo(info.idp.iconResourceIdForRoundedButton, info.idp.iconDescription)
    }

    fun setIconOnClickListener(listener: View.OnClickListener) = setClickListener(listener)
}
