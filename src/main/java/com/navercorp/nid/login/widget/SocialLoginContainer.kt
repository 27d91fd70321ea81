/*
 * Container that adds one social-login button per identity provider to firstContainer, in the
 * order Line, Facebook, Google. A provider is shown only if NidIDPInjector has its info and its
 * initialized flag is true, so zero to three buttons appear. Each button click is gated. When a
 * simple-login account can still be added, the provider's own click listener runs with the clicked
 * view; otherwise a LoginNoticeDialog is shown instead.
 */
package com.navercorp.nid.login.widget

import app.login.binding.FirstContainerBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.NidIDPInjector
import com.navercorp.nid.login.popup.LoginNoticeDialog

class SocialLoginContainer : LinearLayout {
    /**
     * There is no primary constructor, so each secondary constructor must assign binding itself
     * before setupIdpButtons reads it.
     */
    private val binding: FirstContainerBinding
    
    constructor(context: Context) : super(context) {
        binding = FirstContainerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        setupIdpButtons(context)
    }
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = FirstContainerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        setupIdpButtons(context)
    }
    
    private fun setupIdpButtons(context: Context) {
        // Both conditions are needed: info that is present but not initialized adds nothing. For
        // example, with only Google's info set and initialized, the container holds a single
        // button.
        NidIDPInjector.lineIdpInfo?.let { lineIdpInfo ->
            if (NidIDPInjector.lineInitialized) {
                IDPLoginLayout(context, lineIdpInfo).apply {
                    setIconOnClickListener { view ->
                        onLineClick(context, lineIdpInfo, view)
                    }
                    binding.firstContainer.addView(this)
                }
            }
        }
        
        NidIDPInjector.facebookIdpInfo?.let { facebookIdpInfo ->
            if (NidIDPInjector.facebookInitialized) {
                IDPLoginLayout(context, facebookIdpInfo).apply {
                    setIconOnClickListener { view ->
                        onFacebookClick(context, facebookIdpInfo, view)
                    }
                    binding.firstContainer.addView(this)
                }
            }
        }
        
        NidIDPInjector.googleIdpInfo?.let { googleIdpInfo ->
            if (NidIDPInjector.googleInitialized) {
                IDPLoginLayout(context, googleIdpInfo).apply {
                    setIconOnClickListener { view ->
                        onGoogleClick(context, googleIdpInfo, view)
                    }
                    binding.firstContainer.addView(this)
                }
            }
        }
    }
    
    private fun onLineClick(context: Context, lineInfo: IDPInfo, view: View) {
        // The check runs on every click, not at setup, so the outcome reflects NidAccountManager's
        // answer at the moment of the tap. onFacebookClick and onGoogleClick follow the same rule.
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            lineInfo.getClickListener().onClick(view)
        } else {
            LoginNoticeDialog(context).show()
        }
    }
    
    private fun onFacebookClick(context: Context, facebookInfo: IDPInfo, view: View) {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            facebookInfo.getClickListener().onClick(view)
        } else {
            LoginNoticeDialog(context).show()
        }
    }
    
    private fun onGoogleClick(context: Context, googleInfo: IDPInfo, view: View) {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            googleInfo.getClickListener().onClick(view)
        } else {
            LoginNoticeDialog(context).show()
        }
    }

}
