/*
 * Shows a web page inside the host app's process as a Compose screen: a WebView with a loading
 * bar, plus either a close-button top bar or a bottom navigation bar depending on the browser
 * mode. The remembered web state, InAppWebViewNavigator and navigation-bar state are shared by the
 * WebView, the back handler and the bar clicks, so each of them acts on the same page history. The
 * WebView instance only reaches the navigator after it is created, which is when navigation events
 * start to be handled. The last two functions set the cookie and JavaScript options applied to
 * each new WebView.
 */
package com.naver.common.sdk.mobile.uns.inappbrowser

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.google.android.play.corecommon2.R
import com.naver.common.sdk.mobile.uns.inappbrowser.component.ToolbarButton
import com.naver.common.sdk.mobile.uns.inappbrowser.component.WebViewNavigationBar
import com.naver.common.sdk.mobile.uns.inappbrowser.component.NavigationStyle
import com.naver.common.sdk.mobile.uns.inappbrowser.component.TopBar
import com.naver.common.sdk.mobile.uns.inappbrowser.component.UiText
import com.naver.common.sdk.mobile.uns.inappbrowser.component.rememberWebViewNavigationBarState
import com.naver.common.sdk.mobile.uns.inappbrowser.resource.InAppBrowserTheme
import app.fileupload.FileChooser
import kotlinx.coroutines.CoroutineScope

/**
 * SDK 앱이 실행 중인 프로세스 내부에서 외부 URL 을 indicator, 네비게이션 바가 포함된 Webview 에서 화면에 보여준다.
 * @param darkTheme 다크모드 설정
 * @param url  렌더링될 url
 * @param textModel URL 렌더링 화면 중앙 상단에 위치한 TopBar 에 들어갈 텍스트
 * @param topBarEnabled 화면 중앙 상단에 위치한 TopBar 의 enable 여부.
 * @param backgroundColor TopBar 의 background color, default color 는 InAppBrowserTheme.appColors.backgroundColor
 * @param navigationMenus 네비게이션바에 등록될 메뉴들의 집합. 내부에서 제공하는 default 아이콘 외에 별도 아이콘 등록을 원할 경우.
 * @param inAppBrowserType 인앱 브라우저 타입. FullModal 이면 TopBar 를, 아니면 네비게이션 바를 보여준다.
 * @param fileChooser 파일 선택을 구현하기 위한 인터페이스.
 * @param onWebViewInitializer webview 가 생성될 때 콜백으로 받아볼 수 있다.
 * @param onWebViewListener webview 가 dispose 될 때 콜백으로 받아볼 수 있다.
 * @param onNavigationAction webview client 에 전달되는 navigation 액션
 * @param onBack webview 의 back 액션을 super component 가 intercept 해야할 경우.
 * @param urlHandler WebView 에 렌더링될 url 을 pre-handle 하기 위한 콜백.
 */
@Composable
fun InAppBrowser(
    darkTheme: Boolean = isSystemInDarkTheme(),
    url: String,
    textModel: UiText,
    topBarEnabled: Boolean = true,
    backgroundColor: Color = InAppBrowserTheme.appColors.backgroundColor,
    inAppBrowserType: BrowserMode,
    navigationMenus: List<ToolbarButton> = listOf(
        ToolbarButton.BackButton.INSTANCE,
        ToolbarButton.NextButton.INSTANCE,
        ToolbarButton.RefreshButton.INSTANCE,
        ToolbarButton.ShareButton.INSTANCE,
        ToolbarButton.CloseButton.INSTANCE,
    ),
    fileChooser: FileChooser? = null,
    onWebViewInitializer: (WebView) -> Unit = {},
    onWebViewListener: (WebView) -> Unit = {},
    onNavigationAction: () -> Unit = {},
    onBack: () -> Unit = {},
    urlHandler: (WebView?, Uri?, InAppWebViewNavigator) -> Boolean = { _, _, _ -> false }
) {
    val webViewState = rememberWebViewState(url)
    // Passing onBack as onDispose ties the navigator's close path to the same callback the parent
    // uses to dismiss the browser.
    val navigator = rememberInAppWebViewNavigator(onDispose = onBack)
    val navigatorState = rememberWebViewNavigationBarState()

    // Starts as null and is set in onCreated, so it stays null in preview mode where no WebView is
    // built.
    var webView by remember { mutableStateOf<WebView?>(null) }
    val inspectionMode = LocalInspectionMode.current

    // Only the FullModal singleton gets the top bar; every other BrowserMode gets the bottom
    // navigation bar instead.
    val isFullModalBrowser = inAppBrowserType == BrowserMode.FullModal.INSTANCE

    // Keyed on webView, so the effect is a no-op while it is null and restarts once onCreated
    // stores the real instance.
    LaunchedEffect(webView, navigator) {
        webView?.let { navigator.handleNavigationEvents(it) }
    }

    // The keys are the current flags, so the effect reruns only when one of them changes and then
    // copies both into the bar state, which sets the enabled state of the bar's buttons.
    LaunchedEffect(navigator.canNavigateBack(), navigator.canGoForward) {
        navigatorState.setEnabled(navigator.canNavigateBack(), navigator.canGoForward)
    }

    // remember has no keys here, so both clients keep the onNavigationAction, urlHandler and
    // fileChooser from the first composition; passing new lambdas later does not reach them.
    val client = remember { InAppWebViewClient(onNavigationAction, urlHandler, navigator) }
    val chromeClient = remember { InAppBrowserChromeClient(navigator, fileChooser) }

    // Back is tried in order: step back in page history, then close a window through the
    // navigator, and only then let the parent handle it through onBack.
    BackHandler(onBack = {
        when {
            navigator.canGoBack -> navigator.navigateBack()
            navigator.canCloseWindow() -> navigator.closeWindow()
            else -> onBack()
        }
    })

    // Maps each toolbar button to one navigator call; Close skips the navigator and goes straight
    // to onBack.
    fun onNavigationClick(menu: ToolbarButton) {
        when (menu) {
            ToolbarButton.BackButton.INSTANCE -> navigator.navigateBack()
            ToolbarButton.NextButton.INSTANCE -> navigator.navigateForward()
            ToolbarButton.RefreshButton.INSTANCE -> navigator.reload()
            ToolbarButton.CloseButton.INSTANCE -> onBack()
            ToolbarButton.ShareButton.INSTANCE -> navigator.navigateShare()
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        if (isFullModalBrowser) {
            TopBar(
                topBarType = NavigationStyle.Basic,
                title = textModel,
                leadingEnabled = topBarEnabled,
                backgroundColor = backgroundColor,
                leadingIcon = R.Drawables.ICON_CLOSE,
                onLeadingClick = onBack
            )
        }
        // Puts a fixed 1.dp gap between the optional top bar and the web content.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
        )
        // The Box stacks its children, so the progress bar drawn after the column sits over the
        // top edge of the page instead of pushing it down.
        Box {
            Column(modifier = Modifier.fillMaxSize()) {
                // Previews cannot create a real WebView, so an empty box with the same weight
                // keeps the layout the same.
                if (inspectionMode) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f))
                } else {
                    // captureBackPresses is off so the BackHandler above is the only place back
                    // presses are handled. In onCreated the settings and cookies are applied
                    // before the instance is stored in state and handed to the caller.
                    WebView(
                        state = webViewState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        captureBackPresses = false,
                        navigator = navigator.navigator,
                        onCreated = {
                            it.settings.enableWebSettings()
                            it.enableThirdPartyCookies()
                            webView = it
                            onWebViewInitializer(it)
                        },
                        onDispose = onWebViewListener,
                        client = client,
                        chromeClient = chromeClient
                    )
                }

                // With weight(1f) on the page above, this bar keeps its own 1.dp divider plus
                // 49.dp height and the page takes the rest.
                if (!isFullModalBrowser) {
                    Column() {
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = InAppBrowserTheme.appColors.neutralStrokeDefault
                        )
                        WebViewNavigationBar(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(49.dp)
                                .background(InAppBrowserTheme.appColors.neutralBackgroundDefault),
                            navigationMenus = navigationMenus,
                            state = navigatorState,
                            onNavigationClick = ::onNavigationClick,
                            darkTheme
                        )
                    }
                }
            }

            // Loading carries a progress fraction from 0 to 1, for example 0.4 draws a bar 40
            // percent filled; in any other state the indicator is removed.
            val loadingState = webViewState.loadingState
            if (loadingState is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = loadingState.progress,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * remember is keyed on all three arguments, so a new onDispose lambda instance, such as an
 * unremembered onBack, builds a new InAppWebViewNavigator.
 */
@Composable
fun rememberInAppWebViewNavigator(
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    navigator: WebViewNavigator = rememberWebViewNavigator(coroutineScope),
    onDispose: () -> Unit = {},
): InAppWebViewNavigator = remember(coroutineScope, navigator, onDispose) {
    InAppWebViewNavigator(coroutineScope, navigator, onDispose)
}

// 웹뷰 쿠키 관련 설정 : 서드파티 쿠키 허용
fun WebView.enableThirdPartyCookies() {
    // The setting is made per WebView through the process-wide CookieManager, so it must be called
    // for each new instance.
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
}

/**
 * Turns on JavaScript, window opening without a user gesture, DOM storage and multiple windows;
 * with multiple windows on, a page's new-window requests go to the chrome client's onCreateWindow
 * instead of loading in the same view.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebSettings.enableWebSettings() {
    javaScriptEnabled = true
    javaScriptCanOpenWindowsAutomatically = true
    domStorageEnabled = true
    setSupportMultipleWindows(true)
}
