/*
 * Builds the font size settings screen and its design previews. settingFontSizeScreen reads the
 * current FontSize from SettingFontSizeViewModel and passes it to the stateless settingFontSize.
 * That composable draws a top bar, a sample mail card sized by the chosen FontSize, and a slider
 * placed between two fixed "가" glyphs. A slider change is logged through logEvent and then handed
 * to onClickFontSize, which the screen routes to viewModel.updateFontSize. The new value comes
 * back through the collected flow, which redraws both the slider and the sample.
 */
package com.navercorp.android.mail.ui.settings

import app.nds.MailKeys
import app.nds.NLogTracker
import app.nds.NdsScreenHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.data.model.toLogLabel
import com.navercorp.android.mail.ui.settings.util.SettingsGNBTitle
import com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme
import com.navercorp.android.mail.ui.util.dpToSp
import com.navercorp.android.mail.ui.util.dpToSpWithoutScaling
import com.navercorp.android.mail.ui.util.getDpToSpWithoutScaling
import com.navercorp.android.mail.ui.util.horizontalPadding

@PreviewLightDark
@Composable
fun settingFontSizeNormalPreview() {
    MailTheme {
        settingFontSize(
            fontSize = FontSize.NORMAL,
            onClickBack = {},
            onClickFontSize = {},
        )
    }
}

@PreviewLightDark
@Composable
fun settingFontSizeLargePreview() {
    MailTheme {
        settingFontSize(
            fontSize = FontSize.NORMAL,
            onClickBack = {},
            onClickFontSize = {},
        )
    }
}

/**
 * The provider varies only the theme's fontSize here, while the screen itself is always given
 * FontSize.NORMAL, so the preview shows the screen under each theme size.
 */
@PreviewLightDark
@Composable
fun settingFontSizeExtraLargePreview(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        settingFontSize(
            fontSize = FontSize.NORMAL,
            onClickBack = {},
            onClickFontSize = {},
        )
    }
}

@PreviewLightDark
@Composable
fun settingFontSizeHugePreview() {
    MailTheme {
        settingFontSize(
            fontSize = FontSize.HUGE,
            onClickBack = {},
            onClickFontSize = {},
        )
    }
}

@Composable
fun settingFontSizeScreen(
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
    viewModel: SettingFontSizeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects the flow only while the lifecycle is at least STARTED,
    // and it recomposes on each emission. The slider therefore moves only after the view model
    // emits the updated value.
    val fontSize by viewModel.fontSize.collectAsStateWithLifecycle()

    // This key is the same list key that logEvent passes to NLogTracker, so the screen handler and
    // the click logs refer to the same screen.
    NdsScreenHandler(MailKeys.ListKey.SetList.SetTextSizeList)

    settingFontSize(
        modifier = modifier,
        fontSize = fontSize,
        onClickBack = onClickBack,
        onClickFontSize = {
            viewModel.updateFontSize(it)
        },
    )
}

/**
 * Holds no state of its own. The slider position and the sample follow only the fontSize argument,
 * so a caller has to feed the value chosen in onClickFontSize back in, or the UI will not change.
 */
@Composable
fun settingFontSize(
    fontSize: FontSize,
    onClickBack: () -> Unit,
    onClickFontSize: (FontSize) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // The back click is logged before onClickBack runs, so the log call is made before the
        // caller handles the back action.
        topBar(
            onClickBack = {
                logEvent(MailKeys.SettingKey.HeaderSetting, MailKeys.FolderKey.BackFolder)
                onClickBack()
            },
        )

        // Only the content below the top bar scrolls. The title and back button stay fixed when
        // the preview and slider are taller than the screen.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            Box(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding(20.dp), vertical = 20.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(R.string.setting_font_size_preview_title),
                    color = CustomThemeAccessor.colors.textPrimary,
                    style = CustomThemeAccessor.typography.h4,
                )
            }

            HorizontalDivider(thickness = 1.dp, color = CustomThemeAccessor.colors.outline)
            // The sample sits between two outline-coloured dividers. It is the only part of this
            // screen whose text size comes from the selected fontSize.
            fontSizePreviewSample(fontSize)
            HorizontalDivider(thickness = 1.dp, color = CustomThemeAccessor.colors.outline)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding(20.dp), vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The small end glyph uses dpToSpWithoutScaling, and the large end glyph uses
                // dpToSp pinned to FontSize.NORMAL. Neither reads the fontSize argument, so the
                // slider's end markers keep the same size while the sample changes.
                Text(
                    text = "가",
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textSecondary,
                        fontSize = 15.dpToSpWithoutScaling,
                        fontWeight = FontWeight(700),
                        lineHeight = 34.dpToSpWithoutScaling,
                    ),
                )

                Spacer(modifier = Modifier.width(8.dp))

                // weight(1f) gives the slider all the row width left after the two glyphs and the
                // two 8dp spacers. Each change is logged with value.toLogLabel() before it is
                // forwarded, so every forwarded change produces one log event.
                FontSizeSlider(
                    modifier = Modifier
                        .height(60.dp)
                        .weight(1f),
                    fontSize = fontSize,
                    onValueChange = { value ->
                        logEvent(MailKeys.SettingKey.SetSettings.SetTextSizeSetting, value.toLogLabel())
                        onClickFontSize(value)
                    },
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = "가",
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textSecondary,
                        fontSize = dpToSp(24, FontSize.NORMAL),
                        fontWeight = FontWeight(700),
                        lineHeight = dpToSp(34, FontSize.NORMAL),
                    ),
                )
            }
        }
    }
}

/**
 * Emits the title bar and a divider directly into the caller's layout without a wrapper. Inside
 * settingFontSize they stack as the first two children of its Column.
 */
@Composable
internal fun topBar(
    onClickBack: () -> Unit,
) {
    SettingsGNBTitle(
        title = stringResource(R.string.setting_font_size),
        onClickBack = onClickBack,
    )
    HorizontalDivider(thickness = 1.dp, color = CustomThemeAccessor.colors.divider)
}

// Sends a click log for the font size settings screen.
private fun logEvent(action: MailKeys.SettingKey, label: MailKeys.FolderKey) {
    NLogTracker.trackEvent(MailKeys.ListKey.SetList.SetTextSizeList, action, label)
}

/**
 * Draws a one-line attachment chip with an icon and a file name. RoundedCornerShape(99.dp) exceeds
 * half the chip's height, so both ends come out fully round. Only the text follows fontSize
 * through dpToSp(13, fontSize); the 16dp icon and the padding stay fixed.
 */
@Composable
private fun filePreviewSample(fontSize: FontSize) {
    Row(
        modifier = Modifier
            .background(
                color = CustomThemeAccessor.colors.surface,
                shape = RoundedCornerShape(99.dp)
            )
            .padding(horizontal = 12.dp, vertical = 9.dp),
    ) {
        Image(
            modifier = Modifier
                .width(16.dp)
                .height(16.dp)
                .align(Alignment.CenterVertically),
            painter = painterResource(R.drawable.ic_file_type),
            contentDescription = "file type",
        )
        Spacer(modifier = Modifier.width(7.dp))
        // The file name is limited to one line and ends with an ellipsis, so a larger font
        // shortens the visible name instead of making the chip taller.
        Text(
            text = "국내 여행지 추천 리스트",
            style = TextStyle(
                fontSize = dpToSp(13, fontSize),
                fontWeight = FontWeight(400),
                color = CustomThemeAccessor.colors.textPrimary,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}


/**
 * Renders the sample once for each value from FontSizePreviewProvider, applied to the theme. The
 * sample is always given FontSize.NORMAL, so its dpToSp sizes use the NORMAL level.
 */
@Preview
@Composable
fun fontSizePreview(
    @PreviewParameter(FontSizePreviewProvider::class) fontSize: FontSize,
) {
    MailTheme(fontSize = fontSize) {
        fontSizePreviewSample(fontSize = FontSize.NORMAL)
    }
}

/**
 * Draws a mock mail list item inside a 240dp box: sender, date, subject, a preview icon and an
 * attachment chip. Every text size and line height is computed by dpToSp with the given fontSize,
 * which is how the sample reflects the chosen level. The box height, paddings, spacers and icon
 * sizes do not change with it.
 */
@Composable
private fun fontSizePreviewSample(fontSize: FontSize) {
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth()
            .background(color = CustomThemeAccessor.colors.background)
            .padding(horizontal = horizontalPadding(18.dp), vertical = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = CustomThemeAccessor.colors.cardBackground,
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = 12.dp,
                    end = 20.dp,
                    bottom = 15.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) lets the sender name take all the remaining width, which pushes
                    // the date to the row's end.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "그리니",
                        style = TextStyle(
                            fontSize = dpToSp(15, fontSize),
                            fontWeight = FontWeight(700),
                            color = CustomThemeAccessor.colors.titleText,
                            lineHeight = dpToSp(22, fontSize),
                        ),
                    )

                    // The row aligns its children to the top, but the date overrides this and
                    // centres itself vertically against the taller sender line.
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = "02.19",
                        style = TextStyle(
                            fontSize = dpToSp(13, fontSize),
                            fontWeight = FontWeight(400),
                            color = CustomThemeAccessor.colors.textSecondary,
                            textAlign = TextAlign.Center,
                            lineHeight = dpToSp(18, fontSize),
                        ),
                    )
                }

                Spacer(modifier = Modifier.height(2.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The subject gets the remaining width and is cut to one line with an
                    // ellipsis. This leaves room for the fixed 15dp spacer and the 18dp icon at
                    // every font size.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "여행 계획 참고 자료 공유드립니다.",
                        style = TextStyle(
                            fontSize = dpToSp(15, fontSize),
                            fontWeight = FontWeight(700),
                            color = CustomThemeAccessor.colors.titleText,
                            lineHeight = dpToSp(22, fontSize),
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    Spacer(modifier = Modifier.width(15.dp))

                    Image(
                        modifier = Modifier
                            .width(18.dp)
                            .height(18.dp),
                        painter = painterResource(R.drawable.ic_mail_preview),
                        contentDescription = "",
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The same fontSize is passed down to the chip, so all text in the sample scales
                // together.
                filePreviewSample(fontSize)
            }
        }
    }
}
