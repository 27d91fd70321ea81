/*
 * Converts dp sizes to sp text units for Compose, formats byte counts as short size strings, and
 * maps mailbox codes to mailbox types. The dp helpers read LocalDensity, and dpToSp also reads
 * LocalFontSize, so they must run during composition. Size formatting divides by 1024 one unit at
 * a time, rounding at each step, and picks the first unit whose value is below 1024.
 */
package com.navercorp.android.mail.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.FontSize
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.theme.LocalFontSize
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Passes FontSize.NORMAL in place of the composition's LocalFontSize, so the user's chosen font
 * size does not change the result.
 */
@get:JvmName("getDpToSpWithoutScaling")
val Double.dpToSpWithoutScaling: TextUnit
    @Composable
    get() = dpToSp(this, FontSize.NORMAL)

@get:JvmName("getDpToSpWithoutScaling")
val Int.dpToSpWithoutScaling: TextUnit
    @Composable
    get() = dpToSp(this, FontSize.NORMAL)

@get:JvmName("getDpToSp")
val Double.dpToSp: TextUnit
    /**
     * Converts with density only and applies no FontSize scale, unlike the Int version below,
     * which goes through dpToSp with LocalFontSize.
     */
    @Composable
    get() = with(LocalDensity.current) {
        this@dpToSp.dp.toSp()
    }

@get:JvmName("getDpToSp")
val Float.dpToSp: TextUnit
    @Composable
    get() = with(LocalDensity.current) {
        this@dpToSp.dp.toSp()
    }

@get:JvmName("getDpToSp")
val Int.dpToSp: TextUnit
    @Composable
    get() = dpToSp(this)

@Composable
@ReadOnlyComposable
fun dpToSp(dp: Double, fontSize: FontSize = LocalFontSize.current): TextUnit {
    // The font-size scale multiplies the dp before density conversion; for example, 14 dp with a
    // scale of 1.2 becomes 16.8 dp, which is then converted to sp.
    val globalScale = fontSize.scale
    val scaledDp = (dp * globalScale)
    val dpValue = Dp(scaledDp.toFloat())
    return with(LocalDensity.current) {
        dpValue.toSp()
    }
}

@Composable
@ReadOnlyComposable
fun dpToSp(dp: Int, fontSize: FontSize = LocalFontSize.current): TextUnit {
    val globalScale = fontSize.scale
    val scaledDp = (dp * globalScale)
    val dpValue = Dp(scaledDp)
    return with(LocalDensity.current) {
        dpValue.toSp()
    }
}

/**
 * [Float] 값 바이트를 킬로바이트로 변환. 소수점 자릿수 조절 가능
 * @return 변환된 값
 */
fun Float.toKilobytes(precision: Int): Float {
    // Divides by 1024, then rounds to precision decimals by scaling by 10^precision. For example,
    // 2000 bytes gives 1.953125, times 10 is 19.53, which rounds to 20, giving 2.0.
    val kilobytes = this / 1024f

    return when (precision) {
        0 -> kilobytes.roundToInt().toFloat()
        else -> {
            val factor = 10.0.pow(precision).toFloat()
            ((kilobytes * factor).roundToInt()) / factor
        }
    }
}

/**
 * Uses the same divide-and-round as toKilobytes. The receiver must already be in kilobytes, so the
 * unit helpers are chained rather than called on raw bytes.
 */
fun Float.toMegabytes(precision: Int): Float {
    val megabytes = this / 1024f

    return when (precision) {
        0 -> megabytes.roundToInt().toFloat()
        else -> {
            val factor = 10.0.pow(precision).toFloat()
            ((megabytes * factor).roundToInt()) / factor
        }
    }
}

fun Float.toGigabytes(precision: Int): Float {
    val gigabytes = this / 1024f

    return when (precision) {
        0 -> gigabytes.roundToInt().toFloat()
        else -> {
            val factor = 10.0.pow(precision).toFloat()
            ((gigabytes * factor).roundToInt()) / factor
        }
    }
}

fun Float.toTerabytes(precision: Int): Float {
    val terabytes = this / 1024f

    return when (precision) {
        0 -> terabytes.roundToInt().toFloat()
        else -> {
            val factor = 10.0.pow(precision).toFloat()
            ((terabytes * factor).roundToInt()) / factor
        }
    }
}

/**
 * [Float] 값 바이트를 적절한 단위(Byte, KB, MB, GB, TB)로 변환하는 함수
 * 각 단위별로 소수점 첫째 자리까지만 표시함
 * @receiver 변환할 바이트 수
 * @return 변환된 크기 문자열
 */
fun Float.formatBytes(): String = when {
    // Each branch re-runs the chain, rounding to one decimal at every step. For example, 1,572,864
    // bytes gives 1536.0 KB, which is not below 1024, so it becomes 1.5 MB and prints as "1.5MB".
    // Float text keeps a trailing ".0", as in "512.0B".
    this < 1024 -> "${(this)}B"
    this.toKilobytes(1) < 1024 -> "${(this.toKilobytes(1))}KB"
    this.toKilobytes(1).toMegabytes(1) < 1024 -> "${
        (this.toKilobytes(1).toMegabytes(1))
    }MB"
    this.toKilobytes(1).toMegabytes(1)
        .toGigabytes(1) < 1024 -> "${
        (this.toKilobytes(1).toMegabytes(1).toGigabytes(1))
    }GB"
    else -> "${this.toKilobytes(1).toMegabytes(1).toGigabytes(1).toTerabytes(1)}TB"
}

/**
 * [Float] 값 KB 바이트를 적절한 단위(KB, MB, GB, TB)로 변환하는 함수
 * 각 단위별로 소수점 첫째 자리까지만 표시함
 * @receiver 변환할 바이트 수(KB)
 * @return 변환된 크기 문자열
 */
fun Float.formatKilobytes(): String = when {
    // The receiver is already in kilobytes, so the chain starts at toMegabytes, and values under
    // 1024 print unchanged, as in "512.0KB".
    this < 1024 -> "${this}KB"
    this.toMegabytes(1) < 1024 -> "${this.toMegabytes(1)}MB"
    this.toMegabytes(1).toGigabytes(1) < 1024 -> "${
        this.toMegabytes(1).toGigabytes(1)
    }GB"
    else -> "${this.toMegabytes(1).toGigabytes(1).toTerabytes(1)}TB"
}

/**
 * [Float] 값 조건과 소수점 자릿수를 동시에 변경 가능한 [formatBytes] 메소드
 *
 * KB 미만은 Byte 단위로 반올림하여 표시함
 * @receiver 변환할 바이트 수
 * @param precision 소수점 자릿수
 * @return 변환된 크기 문자열
 */
fun Float.formatBytesWithPrecision(precision: Int = 1): String = when {
    // Zero is reported as "0KB" before the bytes branch is checked. Other values under 1024 round
    // to whole bytes; for example, 511.6 gives "512B".
    this == 0f -> "0KB"
    this < 1024 -> "${this.roundToInt()}B"
    this.toKilobytes(precision) < 1024 -> "${this.toKilobytes(precision)}KB"
    this.toKilobytes(precision).toMegabytes(precision) < 1024 -> "${
        this.toKilobytes(precision).toMegabytes(precision)
    }MB"

    this.toKilobytes(precision).toMegabytes(precision).toGigabytes(precision) < 1024 -> "${
        this.toKilobytes(precision).toMegabytes(precision).toGigabytes(precision)
    }GB"

    else -> "${
        this.toKilobytes(precision).toMegabytes(precision).toGigabytes(precision)
            .toTerabytes(precision)
    }TB"
}

/**
 * Fixed codes are checked first, and codes from 10000000 up map to WroteToMeBoxSub. Any other
 * code, such as 500 or -7, depends on folderType: USER gives MyCustomMailBox, while null or any
 * other type gives Else.
 */
fun resolveMailBox(boxCode: Int, folderType: FolderType?): MailBoxType =
    when (boxCode) {
        -6, -5, -4, -3, -2, -1 -> MailBoxType.FullMailBox
        0 -> MailBoxType.Inbox
        1 -> MailBoxType.SentBox
        2 -> MailBoxType.ReceiptBox
        3 -> MailBoxType.TemporaryLocker
        4 -> MailBoxType.TrashBox
        5 -> MailBoxType.SpamBox
        6 -> MailBoxType.WroteToMeBox
        in 7..10 -> MailBoxType.SmartMailBox
        in 10000000..Int.MAX_VALUE -> MailBoxType.WroteToMeBoxSub
        else -> when (folderType) {
            FolderType.USER -> MailBoxType.MyCustomMailBox
            else -> MailBoxType.Else
        }
    }
