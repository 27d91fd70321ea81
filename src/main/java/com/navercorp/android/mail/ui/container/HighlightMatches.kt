package com.navercorp.android.mail.ui.container

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * The text with every occurrence of highlight (ignoring case) in highlightStyle, as the list titles
 * show a search keyword; an empty highlight leaves the text plain.
 */
fun String.highlightMatches(highlight: String, highlightStyle: SpanStyle): AnnotatedString =
    buildAnnotatedString {
        append(this@highlightMatches)
        if (highlight.isEmpty()) return@buildAnnotatedString
        var start = this@highlightMatches.indexOf(highlight, ignoreCase = true)
        while (start >= 0) {
            addStyle(highlightStyle, start, start + highlight.length)
            start = this@highlightMatches.indexOf(highlight, start + highlight.length, ignoreCase = true)
        }
    }

/** The same, with the matches drawn in color. */
fun String.highlightMatches(highlight: String, color: Color): AnnotatedString =
    highlightMatches(highlight, SpanStyle(color = color))
