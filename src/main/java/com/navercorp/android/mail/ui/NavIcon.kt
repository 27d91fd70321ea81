package com.navercorp.android.mail.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 * Material's Icon with its default modifier and tint (the content colour), under a name Java can
 * call: NavIconContent draws the write button's icon through it.
 */
@Composable
fun NavIcon(painter: Painter, contentDescription: String?) {
    Icon(painter = painter, contentDescription = contentDescription)
}
