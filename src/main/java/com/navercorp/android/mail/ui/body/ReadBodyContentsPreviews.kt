package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

/**
 * The two bodies the readBodyContents previews show (the setups of ReadBodyContentsSingletons):
 * an empty body, which shows the retry view at full height, and a body with text. Their callbacks
 * do nothing.
 */
@Composable
internal fun ReadBodyContentsPreview1() {
    readBodyContents(
        colorScheme = CustomThemeAccessor.colorScheme,
        data = "",
        baseUrl = "http://www.webportal.example",
        showFullHeight = true,
        client = MailWebViewClient(onStartActivity = {}),
        useOverviewMode = true,
        onCreateWebView = {},
    )
}

@Composable
internal fun ReadBodyContentsPreview2() {
    readBodyContents(
        colorScheme = CustomThemeAccessor.colorScheme,
        data = "본문 내용입니다요",
        baseUrl = "http://www.webportal.example",
        showFullHeight = false,
        client = MailWebViewClient(onStartActivity = {}),
        useOverviewMode = false,
        onCreateWebView = {},
    )
}
