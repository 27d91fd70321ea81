/*
 * Holds two fixed sample renderings of the detailed search UI as composable lambdas. One shows
 * DetailSearchBox with a preset search word and the sender filter, and the other shows
 * SearchDetailInputBox with a label and a preset value. Every callback is empty, so neither sample
 * reacts to input.
 */
package com.navercorp.android.mail.ui.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

object SearchDetailBoxSingletons {

    /**
     * Takes the focus manager from the current composition and passes it to the box.
     */
    internal val searchDetailLambda: @Composable () -> Unit = {

        val focusManager = LocalFocusManager.current

        DetailSearchBox(
            modifier = Modifier.fillMaxWidth(),
            focusManager = focusManager,
            searchWord = DetailedSearchWord(
                content = "검색어 검색어검색어   어?",
            ),
            updateDetailedSearchWord = {},
            filterType = SearchFilterType.SENDER,
            onFocusChanged = {},
            onClickBack = {},
            onSearch = {},
            onSearchBtnClicked = {},
            onSearchWordChanged = { _, _ -> },
        )
    }

    /**
     * A new FocusRequester is created each time this lambda runs. It is passed with a fixed 100.dp
     * textWidth.
     */
    internal val searchFieldLambda: @Composable () -> Unit = {
        val searchString = TextFieldValue("이름 입력해보라구")
        val searchWidth = 100.dp
        val focusRequester = FocusRequester()
        SearchDetailInputBox(
            text = "보낸사람",
            value = searchString,
            textWidth = searchWidth,
            requester = focusRequester,
            onValueChange = { },
            onClear = { },
            onSearch = { },
            onBack = { },
        )
    }
}
