package com.navercorp.android.mail.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// Function forms of the dp-to-sp properties of CommonUtilKt (their getter names) and of the
// horizontal padding of PaddingsUtilKt, as the screens call them.

/** Scaled by the user's font size (LocalFontSize). */
@Composable
fun getDpToSp(dp: Int): TextUnit = dp.dpToSp

/** Density only, like Double.dpToSp. */
@Composable
fun Double.getDpToSp(): TextUnit = dpToSp

@Composable
fun getDoubleDpToSp(dp: Double): TextUnit = dp.dpToSp

@Composable
fun getDpToSpWithoutScaling(dp: Double): TextUnit = dp.dpToSpWithoutScaling

/** Letter spacing keeps its size whatever font size the user chose. */
@Composable
fun getLetterSpacing(dp: Double): TextUnit = dp.dpToSpWithoutScaling

/** A text size that the user's font size does not change. */
@Composable
fun fixedSp(dp: Int): TextUnit = dp.dpToSpWithoutScaling

/** The base padding, widened on screens that are not compact. */
@Composable
fun horizontalPadding(base: Dp = 0.dp): Dp = horizontalPaddingType1(base)
