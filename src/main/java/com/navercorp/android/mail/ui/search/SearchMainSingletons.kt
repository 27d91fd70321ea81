/*
 * Holds three prebuilt composable lambdas for the search main UI: a title text, a bottom bar with
 * fixed button states, and a history list with one sample word. Because they are object
 * properties, each lambda is created once and the same instance is reused by every caller.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

public object SearchMainSingletons {
    /**
     * Colour and typography are read from CustomThemeAccessor at composition, so the title follows
     * the active custom theme.
     */
    public val lambda1: (@Composable () -> Unit) = {
        Text(
            text = stringResource(R.string.search_title),
            modifier = Modifier.wrapContentSize(),
            color = CustomThemeAccessor.colors.textPrimary,
            style = CustomThemeAccessor.typography.body1
        )
    }
    /**
     * Only the two enabled flags are passed, giving a fixed state with the left action disabled
     * and the right one enabled.
     */
    public val lambda2: (@Composable () -> Unit) = {
        SearchBottom(
            isLeftEnabled = false,
            isRightEnabled = true
        )
    }
    /**
     * The single word is tagged with SearchField.to.
     */
    public val lambda3: (@Composable () -> Unit) = {
        // Preview-style sample with a single history entry
        SearchHistoryItem(
            SearchHistoryUIState(
                listOf(
                    SearchHistoryWordUIState(
                        type = SearchField.to,
                        searchWord = "4444dkskekfk\u3134 \u3134\uc57c\u3150\ub7ec\uc9c0\ub35c\ub0d0\u3163\ud2f0\u3151\u3147\ub7ec \ub0d0\u314f\ub35c\uc7c8\ub354\ub798\ubbf8\u314f\ud130\u3150\u3151 \ub9ac\u314f\u3153"
                    )
                )
            )
        )
    }
}
