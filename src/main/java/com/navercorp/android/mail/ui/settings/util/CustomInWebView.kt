/*
 * Shows a web page inside a Compose screen, with an optional settings title bar on top, the page
 * with a loading spinner in the middle, and either a navigation bar or a 1dp spacer at the bottom.
 * Before the WebView is drawn, cookies found for one fixed portal URL are filtered by name and
 * copied into the WebView's CookieManager, so later page requests can carry them. The navigation
 * state remembered in CustomInWebView drives the back and forward icons and the system back key.
 * The page's loading state decides whether the spinner is shown. BottomMenu and
 * LoadingViewOnWebView are standalone composables, each with a preview.
 */
package com.navercorp.android.mail.ui.settings.util

import com.navercorp.android.mail.R

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.network.api.CookieHandlerProxy
import com.navercorp.android.mail.ui.common.LoadingState
import com.navercorp.android.mail.ui.common.CommonState
import com.navercorp.android.mail.ui.common.WebViewClientImpl
import com.navercorp.android.mail.ui.common.WebViewComposable
import com.navercorp.android.mail.ui.common.rememberNavigationState
import com.navercorp.android.mail.ui.common.rememberWebViewState
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.horizontalPadding
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.JavaNetCookieJar
import java.util.Locale

/**
 * Draws a full-size spinner layer for every loading state except PageFinished, such as the
 * PageStarted(0.2f) used in the preview. Once the page finishes, nothing is drawn, so the WebView
 * underneath shows through. Only the type of the state is checked, so the progress value never
 * changes what appears.
 */
@Composable
fun LoadingViewOnWebView(loadingState: LoadingState) {
    if (loadingState !is LoadingState.PageFinished) {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Alignment.Center on the child overrides the Box's TopStart content alignment, so the
            // spinner sits in the middle of the page area.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = CustomThemeAccessor.colors.accent,
            )
        }
    }
}

/**
 * Both can-go flags are false, so the preview shows the back and forward icons with the inactive
 * tint.
 */
@Composable
@Preview(showBackground = true)
fun PreviewBottomMenu() {
    BottomMenu(
        modifier = Modifier.fillMaxWidth(),
        onClickClose = {},
        canGoBack = false,
        onClickBack = {},
        canGoForward = false,
        onClickForward = {},
        onClickRefresh = {},
        onClickBrowser = {},
    )
}

@Composable
@Preview
fun PreviewLoadingViewOnWebView() {
    LoadingViewOnWebView(
        loadingState = LoadingState.PageStarted(0.2f)
    )
}

/**
 * A divider above a 50dp row of five 40dp icons spaced with SpaceAround: back, forward, refresh,
 * open in browser and close. For back and forward, one flag sets both the tint and whether a tap
 * fires the callback. Refresh, browser and close always fire.
 */
@Composable
fun BottomMenu(
    modifier: Modifier,
    onClickClose: () -> Unit,
    canGoBack: Boolean,
    onClickBack: () -> Unit,
    canGoForward: Boolean,
    onClickForward: () -> Unit,
    onClickRefresh: () -> Unit,
    onClickBrowser: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            color = CustomThemeAccessor.colors.divider,
        )
        Row(
            modifier = Modifier
                .height(50.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding of 8dp inside the 40dp box leaves 40 - 2×8 = 24dp for the icon. Because
            // clickable is applied after padding, the tappable region is that inner 24dp square as
            // well.
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = stringResource(R.string.webViewBack),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        // Clicks give no ripple because indication is null. The interaction source
                        // is created with remember inside composed, so each icon keeps its own
                        // source across recompositions.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {
                            // A disabled back icon still accepts taps and is still announced as a
                            // button. The tap is simply ignored here.
                            if (canGoBack) onClickBack()
                        }
                    },
                colorFilter = ColorFilter.tint(
                    if (canGoBack) CustomThemeAccessor.colors.iconPrimary
                    else CustomThemeAccessor.colors.iconInactive
                )
            )
            Image(
                painter = painterResource(R.drawable.ic_forward),
                contentDescription = stringResource(R.string.webViewForward),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {
                            // Same gating as back: when canGoForward is false, the tap does
                            // nothing and the icon uses the inactive tint.
                            if (canGoForward) onClickForward()
                        }
                    },
                colorFilter = ColorFilter.tint(
                    if (canGoForward) CustomThemeAccessor.colors.iconPrimary
                    else CustomThemeAccessor.colors.iconInactive
                )
            )
            Image(
                painter = painterResource(R.drawable.ic_refresh),
                contentDescription = stringResource(R.string.webViewRefresh),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {
                            onClickRefresh()
                        }
                    },
                colorFilter = ColorFilter.tint(
                    CustomThemeAccessor.colors.iconPrimary
                )
            )
            Image(
                painter = painterResource(R.drawable.ic_browser),
                contentDescription = stringResource(R.string.webViewBrowser),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {
                            onClickBrowser()
                        }
                    },
                colorFilter = ColorFilter.tint(
                    CustomThemeAccessor.colors.iconPrimary
                )
            )
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .padding(8.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {
                            onClickClose()
                        }
                    },
                colorFilter = ColorFilter.tint(
                    CustomThemeAccessor.colors.iconPrimary
                )
            )
        }
    }
}

/**
 * Stacks the optional title bar, a weighted page area and a bottom slot in a SpaceBetween column.
 * Whether empty is non-null decides between BottomMenu and a spacer; its contents are never read.
 * The title bar and the close icon both call onClickClose. The url is the start page and is also
 * the address opened in the external browser.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
@SuppressLint("SetJavaScriptEnabled")
fun CustomInWebView(
    modifier: Modifier,
    onClickClose: () -> Unit,
    title: AdditionalComposableGnb.AdditionalComposableGNB? = null,
    empty: AdditionalComposableGnb.AdditionalComposableGnbEmpty? = null,
    webViewClient: WebViewClientImpl,
    webChromeClient: CommonState,
    onClickRefresh: () -> Unit,
    url: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Computed once and applied to the title bar, the page area and the bottom menu, so all
        // three share the same side insets.
        val horizontalPadding = horizontalPadding()

        if (title != null) {
            SettingsGNBTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = horizontalPadding, vertical = 0.dp),
                title = title.title,
                onClickBack = onClickClose
            )
        }

        // Both states are remembered, so WebView history and loading progress survive
        // recomposition. Back, forward and the system back key all read this one navigationState.
        val navigationState = rememberNavigationState()
        val webViewState = rememberWebViewState(url)

        // These calls sit directly in the composable body, not in an effect. Cookie acceptance,
        // flushing, cookie lookup and copying therefore all rerun on every recomposition.
        // Acceptance is enabled before any cookie is copied in below.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.flush()

        // Get cookies
        val httpUrl = "https://portal.example".toHttpUrlOrNull()
        // Stays null when the URL string fails to parse. In that case the copying loop below does
        // nothing and the WebView starts without these cookies.
        val cookieList: List<Cookie>?
        if (httpUrl != null) {
            // JavaNetCookieJar wraps a java.net CookieHandler for OkHttp. loadForRequest returns
            // the cookies that CookieHandlerProxy gives for this URL, parsed into okhttp3 Cookie
            // objects.
            val jnc = JavaNetCookieJar(CookieHandlerProxy())
            cookieList = jnc.loadForRequest(httpUrl)
        } else {
            cookieList = null
        }

        // weight(1f) gives this Box all the height left after the title bar and the bottom slot.
        // The WebView and the spinner are stacked inside it, and children drawn later sit on top.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = horizontalPadding, vertical = 0.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Set Cookies
            cookieList?.forEach { cookie ->
                if (
                    cookie.name.lowercase(Locale.ROOT).contains("session") ||
                    cookie.name.lowercase(Locale.ROOT).contains("nid_")
                ) {
                    // The name, value and http-only flag are copied, so path, expiry and secure
                    // are dropped (WebView refuses a Secure cookie set for a URL without https,
                    // and the domain here has no scheme). The match on "session" or "nid_" is
                    // case-insensitive. For example, a cookie named NID_AUT qualifies.
                    val cookieValue = "${cookie.name}=${cookie.value};" +
                        (if (cookie.httpOnly) " HttpOnly;" else "")
                    // Setting a cookie with the same name for the same domain replaces the earlier
                    // value, so running this again on recomposition does not pile up duplicates.
                    cookieManager.setCookie(cookie.domain, cookieValue)
                }
            }

            WebViewComposable(
                state = webViewState,
                modifier = Modifier.fillMaxSize(),
                navigationState = navigationState,
                onCreateWebView = { wv ->
                    wv.settings.apply {
                        // JavaScript and DOM storage are turned on, images load without a separate
                        // request, http subresources are blocked on https pages, and scripts
                        // cannot open windows unless the user acts first.
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        loadsImagesAutomatically = true
                        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                        javaScriptCanOpenWindowsAutomatically = false

                        // isAlgorithmicDarkeningAllowed exists only from API 33. On older devices
                        // this step is skipped and pages keep their own colors.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            isAlgorithmicDarkeningAllowed = true
                        }
                    }
                },
                clientImpl = webViewClient,
                chromeClient = webChromeClient
            )
            // Placed after the WebView so that the spinner layer covers the page while it loads.
            LoadingViewOnWebView(webViewState.loadingState)
            // Always enabled, so the system back key never falls through to default handling. It
            // steps back in page history while there is any, and only then closes the screen
            // through onClickClose.
            BackHandler(enabled = true) {
                if (navigationState.canGoBack) {
                    navigationState.goBack()
                } else {
                    onClickClose()
                }
            }
        }

        // Only a non-null empty argument shows the navigation bar. Otherwise, a spacer fills the
        // bottom slot.
        if (empty != null) {
            // The handler is read during composition because CompositionLocals cannot be read
            // inside the click lambda below.
            val uriHandler = LocalUriHandler.current
            BottomMenu(
                modifier = Modifier
                    .background(CustomThemeAccessor.colors.background)
                    .padding(horizontal = horizontalPadding, vertical = 0.dp)
                    .composed {
                        // An empty, ripple-free clickable on the bar takes taps that land between
                        // the icons, so they do nothing.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button
                        ) {}
                    },
                onClickClose = onClickClose,
                canGoBack = navigationState.canGoBack,
                onClickBack = {
                    if (navigationState.canGoBack) {
                        // BottomMenu already ignores taps when canGoBack is false, and this check
                        // guards again at the moment of the call.
                        navigationState.goBack()
                    }
                },
                canGoForward = navigationState.canGoForward,
                onClickForward = {
                    if (navigationState.canGoForward) {
                        navigationState.goForward()
                    }
                },
                onClickRefresh = { onClickRefresh() },
                onClickBrowser = { uriHandler.openUri(url) }
            )
        } else {
            // The 1dp spacer keeps a last child in the SpaceBetween column, so the title bar and
            // page area keep their layout when there is no bottom bar.
            Spacer(modifier = Modifier.height(1.dp))
        }
    }
}
