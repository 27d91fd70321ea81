/*
 * Supplies two fixed composable item bodies for a lazy list: a progress spinner centred across the
 * row and a 100 dp blank gap. Being object vals, each lambda is built once and the same instance
 * can be handed to every item call.
 */
package com.navercorp.android.mail.ui.container

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object MailListBoxComposables {
    /**
     * fillMaxWidth first takes the whole row, then wrapContentWidth shrinks the spinner back to
     * its own size and centres it within that row.
     */
    val loadingIndicatorLambda: @Composable LazyItemScope.() -> Unit =
        {
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentWidth(Alignment.CenterHorizontally),
            )
        }

    val spacerLambda: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(
                Modifier.height(100.dp),
            )
        }
}
