/*
 * Renders the program-info settings screen with the app icon, the current version, two pill
 * buttons for the license list and the privacy policy, and a footer. SettingsProgramInfo keeps two
 * remembered flags, and each decides whether an overlay is composed after the main layout. The
 * license flag composes LicensePage, and the privacy flag composes CustomInWebView with
 * privacyUrl. Both buttons check networkState first and report an error through onMessage instead
 * of opening anything. LicensePage reads the bundled raw license file once and shows it as one
 * scrolling text item, while a BackHandler closes open overlays before handing back to the caller.
 */
package com.navercorp.android.mail.ui.settings

import com.navercorp.android.mail.R

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.nds.MailKeys
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import com.navercorp.android.mail.ui.common.CommonState
import com.navercorp.android.mail.ui.common.WebViewClientImpl
import com.navercorp.android.mail.ui.settings.util.AdditionalComposableGnb
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitleSizes
import com.navercorp.android.mail.ui.settings.util.CustomInWebView
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.util.UiState
import input.validation.ProgramInfoUiState

/**
 * Full-screen license viewer with its own title bar. onClickBack is wired only to that title bar;
 * inside SettingsProgramInfo, system back is handled by that screen's BackHandler.
 */
@Composable
fun LicensePage(
    modifier: Modifier,
    onClickBack: () -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    val context: Context = LocalContext.current
    // Starts empty, so the first frames show only the title bar and divider until the effect below
    // writes either the file text or the fallback message.
    var aboutLicenseText by remember { mutableStateOf("") }
    Column(
        modifier = modifier.background(CustomThemeAccessor.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGNBTitle(
            title = stringResource(id = R.string.licenseTitle),
            onClickBack = onClickBack,
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = CustomThemeAccessor.colors.divider,
        )
        // The whole document is a single item, so the list state scrolls through one tall Text
        // rather than across separate rows.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp, top = 6.dp, end = 5.dp, bottom = 25.dp),
            state = state,
        ) {
            item {
                Text(
                    text = aboutLicenseText,
                    color = CustomThemeAccessor.colors.textPrimary,
                    fontSize = getDpToSp(13),
                    fontWeight = FontWeight(400),
                    lineHeight = getDpToSp(16),
                    textAlign = TextAlign.Left,
                )
            }
        }
    }
    // Loads the bundled license text from the raw resources
    LaunchedEffect(true) {
        // runCatching routes any exception from opening, sizing or reading the resource to
        // onFailure, so the page shows the fallback text instead of throwing out of the effect.
        kotlin.runCatching {
            val inputStream = context.resources.openRawResource(R.raw.licenses)
            // The buffer is sized from available() on the freshly opened stream, and the bytes
            // read into it are decoded as UTF-8 on the next lines.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            String(buffer, Charsets.UTF_8)
        }.onSuccess {
            // Writing this state recomposes the Text item with the loaded content.
            aboutLicenseText = it
        }.onFailure {
            aboutLicenseText = "can not find license documents"
        }
    }
}

/**
 * Centers a styled label in a Box. Size, border and click handling all come from the caller's
 * modifier; SettingsProgramInfo passes a 200x50dp rounded pill with a clickable.
 */
@Composable
fun ProgramInfoButton(
    text: String,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            color = textColor,
            style = CustomThemeAccessor.typography.body4
        )
    }
}

/**
 * These two previews render the same screen in a 300x750 frame and a 750x300 frame, so the
 * scrolling body can be seen in both tall and wide shapes.
 */
@Preview(showBackground = true, widthDp = 300, heightDp = 750, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = true, widthDp = 750, heightDp = 300, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewSettingProgramInfo() {
    SettingsProgramInfo(
        networkState = UiState.AlternateState,
        webViewClient = WebViewClientImpl(),
        webChromeClient = CommonState(),
        privacyUrl = "",
        programInfo = ProgramInfoUiState("1.10.0", 11000),
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewSettingProgramInfo2() {
    SettingsProgramInfo(
        networkState = UiState.AlternateState,
        webViewClient = WebViewClientImpl(),
        webChromeClient = CommonState(),
        privacyUrl = "",
        programInfo = ProgramInfoUiState("1.10.0", 11000),
    )
}

/**
 * The overlay flags are remembered here rather than passed in, so a recomposition from outside
 * with a new networkState or programInfo keeps an open license or privacy page open.
 */
@Composable
fun SettingsProgramInfo(
    modifier: Modifier = Modifier,
    networkState: UiState,
    onBackClick: () -> Unit = {},
    onWebViewClose: () -> Unit = {},
    onMessage: (String) -> Unit = {},
    webViewClient: WebViewClientImpl,
    webChromeClient: CommonState,
    privacyUrl: String,
    programInfo: ProgramInfoUiState,
) {
    // Uses the same SetInfoList list key that every NLogTracker event on this screen is logged
    // under.
    NdsScreenHandler(MailKeys.ListKey.SetList.SetInfoList)
    val colors = CustomThemeAccessor.colors
    val typography = CustomThemeAccessor.typography
    // True while the privacy web view is shown. It is set only by the privacy button and cleared
    // by the web view's close action or by back.
    var livePrivacy by remember { mutableStateOf(false) }
    // True while LicensePage is shown. It is set only by the license button and cleared by that
    // page's title-bar back or by system back.
    var openLicenseSetting by remember { mutableStateOf(false) }
    val context = LocalContext.current

    Box(
        modifier = modifier.background(colors.background),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header back logs a HeaderSetting/BackFolder event before calling onBackClick,
            // whereas system back through the BackHandler below calls onBackClick without logging.
            SettingsGNBTitle(
                title = stringResource(id = R.string.programInfoTitle),
                onClickBack = {
                    NLogTracker.trackEvent(
                        MailKeys.ListKey.SetList.SetInfoList,
                        MailKeys.SettingKey.HeaderSetting,
                        MailKeys.FolderKey.BackFolder
                    )
                    onBackClick.invoke()
                },
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .height(1.dp),
                color = colors.divider,
            )
        }
        // The Box stacks this scrolling body over the fixed header Column. Top padding of the GNB
        // bar height plus its border width starts the body just below the header. With
        // SpaceBetween, the footer sits at the bottom on tall screens, and the column scrolls when
        // the content is taller than the screen.
        Column(
            modifier = Modifier
                .padding(top = (SettingsGNBTitleSizes.barHeight + SettingsGNBTitleSizes.borderWidth))
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {

            Spacer(modifier = Modifier.height(40.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    modifier = Modifier
                        .width(120.dp)
                        .height(120.dp),
                    painter = painterResource(id = R.drawable.app_icon),
                    contentDescription = "Northwind Icon"
                )

                Text(
                    text = "현재 버전 ${programInfo.currentVersion}",
                    color = colors.textPrimary,
                    style = typography.sub1
                )
                // These two spacers add up to 50dp between the version text and the license
                // button.
                Spacer(modifier = Modifier.height(38.dp))
                Spacer(modifier = Modifier.height(12.dp))

                ProgramInfoButton(
                    text = stringResource(id = R.string.licenseTitle),
                    textColor = colors.textPrimary,
                    modifier = Modifier
                        .width(200.dp)
                        .height(50.dp)
                        .border(
                            width = 1.dp,
                            color = colors.divider,
                            shape = RoundedCornerShape(30.dp)
                        )
                        .composed {
                            // Inside composed, remember gives this modifier its own
                            // MutableInteractionSource. With indication = null there is no ripple
                            // on press, while Role.Button still exposes the pill as a button for
                            // accessibility.
                            clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() },
                                role = Role.Button,
                                onClick = {
                                    if (networkState == UiState.DefaultState) {
                                        // When networkState equals UiState.DefaultState, a click
                                        // only posts the network error message. Any other state
                                        // logs the LicensesSetting event and opens LicensePage.
                                        onMessage(context.getString(R.string.networkErrorMessage))
                                    } else {
                                        NLogTracker.trackEvent(
                                            MailKeys.ListKey.SetList.SetInfoList,
                                            MailKeys.SettingKey.LicensesSetting,
                                            MailKeys.FolderKey.ReadFolder
                                        )
                                        // Setting the flag makes the next recomposition emit
                                        // LicensePage after the main Box.
                                        openLicenseSetting = true
                                    }
                                }
                            )
                        },
                )
                Spacer(modifier = Modifier.height(12.dp))

                ProgramInfoButton(
                    text = "개인정보 처리방침",
                    textColor = colors.textPrimary,
                    modifier = Modifier
                        .width(200.dp)
                        .height(50.dp)
                        .border(
                            width = 1.dp,
                            color = colors.divider,
                            shape = RoundedCornerShape(30.dp)
                        )
                        .composed {
                            // Follows the same click pattern as the license button; only the
                            // logged SettingKey and the flag it sets differ.
                            clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() },
                                role = Role.Button,
                                onClick = {
                                    if (networkState == UiState.DefaultState) {
                                        onMessage(context.getString(R.string.networkErrorMessage))
                                    } else {
                                        NLogTracker.trackEvent(
                                            MailKeys.ListKey.SetList.SetInfoList,
                                            MailKeys.SettingKey.PrivacySetting,
                                            MailKeys.FolderKey.ReadFolder
                                        )
                                        // Opens the web view on privacyUrl, but only when
                                        // networkState is not UiState.DefaultState, as checked
                                        // above.
                                        livePrivacy = true
                                    }
                                }
                            )
                        },
                )
            }
            // As the last child of the SpaceBetween column, the footer sits at the bottom edge,
            // with 40dp of padding above and 20dp below.
            Text(
                text = "© Northwind Ltd.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp, bottom = 20.dp),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = typography.sub6
            )
        }
    }
    // Emitted after the main Box, so it is composed over the info screen. Back and its close clear
    // only the local flag, so Program info shows again.
    if (livePrivacy) {
        // Reuses the caller's modifier, so the web view covers the same area as the info screen.
        // Closing also calls onWebViewClose after the flag is cleared, and onClickRefresh is a
        // no-op here.
        CustomInWebView(
            modifier = modifier.background(colors.background),
            onClickClose = {
                livePrivacy = false
                onWebViewClose()
            },
            empty = AdditionalComposableGnb.AdditionalComposableGnbEmpty(),
            webViewClient = webViewClient,
            webChromeClient = webChromeClient,
            onClickRefresh = {},
            url = privacyUrl
        )
    }
    // Emitted after the privacy overlay, so LicensePage is drawn on top if both flags are true.
    if (openLicenseSetting) {
        // No list state is passed, so LicensePage remembers its own. Its scroll position starts
        // from the top each time the page is reopened.
        LicensePage(
            modifier = modifier,
            onClickBack = {
                openLicenseSetting = false
            },
        )
    }

    // Back closes the license page first, then the privacy page, and only then leaves the screen
    BackHandler(enabled = true) {
        // With enabled = true, this handler takes every back press on this screen, so onBackClick
        // is reached only once both flags are false. Unlike the header back, this path logs no
        // tracking event.
        if (openLicenseSetting) {
            openLicenseSetting = false
        } else if (livePrivacy) {
            livePrivacy = false
        } else {
            onBackClick()
        }
    }
}
