package com.navercorp.nid.idp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.LoginLayoutBinding

/**
 * One provider's login button in the login screen's social-login row: the provider's icon from
 * [IDPInfo].
 */
class IDPLoginLayout(context: Context, idpInfo: IDPInfo) : LinearLayout(context) {
    private val binding: LoginLayoutBinding = LoginLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        addView(binding.root)
        binding.imageView.setImageDrawable(AppCompatResources.getDrawable(context, idpInfo.iconResId))
        binding.imageView.contentDescription = context.getString(idpInfo.iconDescription)
    }

    fun setIconOnClickListener(listener: View.OnClickListener) {
        binding.imageView.setOnClickListener(listener)
    }
}
