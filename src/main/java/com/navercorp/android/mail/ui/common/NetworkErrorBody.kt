/*
 * Draws a network-error notice made of an icon, a message in the theme's negative color and an
 * outlined retry button, stacked in a column. The column sits centered inside a Box sized by the
 * caller's modifier. Colors and text styles come from CustomThemeAccessor, and tapping the button
 * calls onRetry.
 */
package com.navercorp.android.mail.ui.common

import com.navercorp.android.mail.ui.theme.NMailTheme
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.R
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.settings.FontSizePreviewProvider
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.MailTheme

/**
 * modifier has no default, so the caller sets the area the content centers in; onRetry defaults to
 * a no-op, so the button still takes taps but does nothing.
 */
@Composable
fun NetworkErrorBody(
    modifier: Modifier,
    onRetry: () -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription is null and clearAndSetSemantics empties this node's semantics,
            // so screen readers skip the icon.
            Image(
                painter = painterResource(R.drawable.ic_network_error),
                contentDescription = null,
                modifier =
                    Modifier
                        .width(66.dp)
                        .height(66.dp)
                        .clearAndSetSemantics { },
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                stringResource(R.string.network_error_message),
                color = CustomThemeAccessor.colors.negative,
                textAlign = TextAlign.Center,
                style = CustomThemeAccessor.typography.sub1,
            )

            Spacer(modifier = Modifier.height(20.dp))

            // A fixed 128 by 44 dp pill; the 30 dp corner radius is over half the 44 dp height, so
            // the ends come out fully round.
            Box(
                modifier =
                    Modifier
                        .width(128.dp)
                        .height(44.dp)
                        .border(
                            width = 1.dp,
                            color = CustomThemeAccessor.colors.outline,
                            shape = RoundedCornerShape(30.dp),
                        ).clickable(
                            interactionSource =
                                remember {
                                    // Remembered so the same source survives recomposition; with
                                    // indication null, taps show no ripple or press highlight.
                                    MutableInteractionSource()
                                },
                            indication = null,
                            role = Role.Button,
                        ) {
                            // Runs only from the click handler, so recomposition never triggers a
                            // retry.
                            onRetry.invoke()
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.retry),
                    color = CustomThemeAccessor.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = CustomThemeAccessor.typography.sub2,
                )
            }
        }
    }
}

/**
 * One preview is rendered for each FontSize the provider yields.
 */
@PreviewLightDark2
@Composable
internal fun PreviewNetworkErrorBody(
    @PreviewParameter(FontSizePreviewProvider::class)
    fontSize: FontSize,
) {
    // Wrapped in NMailTheme with the given fontSize so the body is previewed at that text size.
    NMailTheme(
        fontSize = fontSize,
    ) {
        // fillMaxSize hands the Box the whole preview area, so the column shows centered as on a
        // full screen.
        NetworkErrorBody(Modifier.fillMaxSize())
    }
}
