/*
 * A round button view that inflates a logo layout into itself and sets the logo drawable and
 * spoken description from resource IDs. Clicks are forwarded from the inflated root, and
 * accessibility importance is mirrored onto the inner views.
 */
package com.navercorp.nid.idp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.binding.LogoBinding

open class NidSocialLoginRoundButton : ConstraintLayout {
    private val binding: LogoBinding

    constructor(context: Context) : super(context) {
        binding = LogoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LogoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Both resource IDs are resolved through the root's context, so they must exist in that
     * context's resources.
     */
    fun setLogo(@DrawableRes resId: Int, @StringRes contentDescription: Int) {
        binding.logo.background = AppCompatResources.getDrawable(
            binding.root.context,
            resId
        )
        binding.logo.contentDescription = binding.root.context.getString(
            contentDescription
        )
    }

    fun setClickListener(listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
    }

    /**
     * Setting the mode only on this container would leave the inflated root and logo with their
     * own settings, so the same mode is copied to both.
     */
    override fun setImportantForAccessibility(mode: Int) {
        super.setImportantForAccessibility(mode)
        binding.root.importantForAccessibility = mode
        binding.logo.importantForAccessibility = mode
    }
}
