package com.naver.common.sdk.mobile.uns.inappbrowser.extension

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.WindowInsets
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.play.corecommon2.R

/**
 * 다크 모드 여부에 따라 상태바 색상과 상태바 아이콘 밝기를 설정합니다.
 */
fun Activity.applyStatusBarStyle() {
    val isNightMode = isNightMode()
    when (isNightMode) {
        true -> {
            setStatusBarColor(ContextCompat.getColor(this, R.Colors.COLOR_THREE))
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = false
        }
        else -> {
            setStatusBarColor(ContextCompat.getColor(this, R.Colors.COLOR_FOUR))
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = true
        }
    }
}

/**
 * MODE_NIGHT_FOLLOW_SYSTEM and MODE_NIGHT_UNSPECIFIED (AppCompat then follows the system) read the
 * configuration's uiMode. Explicit modes decide directly, and any other mode counts as light.
 */
fun Activity.isNightMode(): Boolean {
    return when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
        AppCompatDelegate.MODE_NIGHT_UNSPECIFIED -> {
            (resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        else -> false
    }
}

// API 29 이하에서는 상태바 색을 직접 지정하고, 그 이후에는 인셋 리스너로 배경색과 상단 패딩을 적용합니다.
fun Activity.setStatusBarColor(@ColorInt color: Int) {
    when {
        Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
            window.statusBarColor = color
        }

        else -> {
            // From API 30 the decor view is painted and padded down by the status bar height, so
            // the colour fills the strip behind the bar. The insets are returned unconsumed for
            // children.
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                val statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars())
                view.setBackgroundColor(color)
                view.setPadding(0, statusBarInsets.top, 0, 0)
                insets
            }
        }
    }
}
