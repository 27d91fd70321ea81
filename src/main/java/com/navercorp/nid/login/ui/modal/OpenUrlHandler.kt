package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.browser.NidWebBrowserActivity

internal class OpenUrlHandler(private val fragment: NidSimpleLoginModalView) : Function1<String?, Unit> {
    override fun invoke(url: String?) {
        // A null url is ignored.
        if (url != null) {
            val context = fragment.requireContext()
            // The browser intent carries the view model's id and login type along with the url.
            val intent = NidWebBrowserActivity.createIntent(
                context,
                url,
                true,
                true,
                fragment.simpleLoginViewModel.id,
                fragment.simpleLoginViewModel.loginType,
            )
            fragment.loginLauncher.launch(intent)
        }
    }
}
