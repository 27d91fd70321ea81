/*
 * Holds two composable lambdas that each call readBodyContents with fixed arguments: the current
 * custom color scheme, the same base URL, and a MailWebViewClient whose activity callback does
 * nothing. The two lambdas differ only in the HTML built by buildReaderHtml, the height mode and
 * the overview mode.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.runtime.Composable
import com.navercorp.android.mail.domain.MailBodyPreviewData
import com.navercorp.android.mail.ui.settings.util.MailWebViewClient
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

object ReadBodyContentsSingletons {
    /**
     * Builds an empty body as quoted HTML and shows it at full height with overview mode on. A new
     * MailWebViewClient is built each time this lambda runs, because nothing is remembered.
     */
    val lambda1 =
        @Composable {
            readBodyContents(
                colorScheme = CustomThemeAccessor.colorScheme,
                data =
                    MailBodyPreviewData.buildReaderHtml(
                        bodyTextPreview = "",
                        isQuote = true,
                    ),
                baseUrl = "http://www.webportal.example",
                showFullHeight = true,
                client =
                    MailWebViewClient(
                        onStartActivity = {},
                    ),
                onCreateWebView = {},
                useOverviewMode = true,
            )
        }

    /**
     * Builds non-empty, non-quoted body text with full height and overview mode both off.
     * onCreateWebView is a no-op, so the created WebView is not used.
     */
    val lambda2 =
        @Composable {
            readBodyContents(
                colorScheme = CustomThemeAccessor.colorScheme,
                data =
                    MailBodyPreviewData.buildReaderHtml(
                        bodyTextPreview = "본문 내용입니다요",
                        isQuote = false,
                    ),
                baseUrl = "http://www.webportal.example",
                showFullHeight = false,
                client =
                    MailWebViewClient(
                        onStartActivity = {},
                    ),
                onCreateWebView = {},
                useOverviewMode = false,
            )
        }
}
