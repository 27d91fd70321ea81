/*
 * Holds five composable lambdas, each calling one preview object's Content, so callers can pass
 * any of those previews as an ordinary @Composable () -> Unit value.
 */
package com.navercorp.android.mail.ui.settings.util

import androidx.compose.runtime.Composable

object SettingsItemCommonLambdas {

    val lambda1: @Composable () -> Unit = @Composable { TitleDividerPreview.Content() }

    val lambda2: @Composable () -> Unit = @Composable { TitlePreview.Content() }

    val lambda3: @Composable () -> Unit = @Composable { SwitchItemPreview.Content() }

    val lambda4: @Composable () -> Unit = @Composable { DescriptionPreview.Content() }

    val lambda5: @Composable () -> Unit = @Composable { ProfilePreview.Content() }
}
