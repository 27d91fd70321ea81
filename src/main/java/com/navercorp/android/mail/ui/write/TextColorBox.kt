@file:JvmName("TextColorBox")

package com.navercorp.android.mail.ui.write

import androidx.compose.ui.graphics.Color

/**
 * A packed colour value as a boxed [Color], for Java code: Color's own box method is not callable
 * from Java source.
 */
fun boxColor(packed: Long): Color? = Color(packed.toULong())
