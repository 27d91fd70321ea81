/*
 * Shows the message-body bottom menu, sliding it up from below when visible turns true and back
 * down when it turns false. The menu itself comes from BodyBottomMenu, placed in a full-width 50
 * dp bar on the theme background. A click-swallowing modifier keeps taps on the bar from reaching
 * what lies beneath it. Menu changes go to onMenuItemChange, which does nothing by default.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.navercorp.android.mail.ui.common.Easings
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor

import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItem
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType

@Composable
fun AnimatedBodyBottomMenu(
	visible: Boolean,
	menuItemList: List<BottomMenuItem>,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	showLabel: Boolean = true,
	onMenuItemChange: (BottomMenuItemType, List<BottomMenuItemType>?) -> Unit = ::ignoreMenuItemChange
) {
	// The enter offset starts the bar one full height below its resting place, so a 50 dp bar
	// begins 50 dp down and slides to 0 over 300 ms.
	val appearAnimation = slideIn(
		initialOffset = ::initialEnterOffset,
		animationSpec = tween(
			durationMillis = 300,
			easing = Easings.easeOut
		)
	)
	// Exit uses the same downward offset but runs faster, at 200 ms.
	val vanishAnimation = slideOut(
		targetOffset = ::initialExitOffset,
		animationSpec = tween(
			durationMillis = 200,
			easing = Easings.easeOut
		)
	)
	AnimatedVisibility(
		visible = visible,
		modifier = modifier,
		enter = appearAnimation,
		exit = vanishAnimation
	) {
		val bodyBottomMenuBackgroundModifier = Modifier
			.fillMaxWidth()
			.height(50.dp)
			.background(CustomThemeAccessor.colors.background)

		// showLabel is passed on as isRead.
		BodyBottomMenu(
			modifier = bodyBottomMenuBackgroundModifier.consumeClicks(),
			menuItemList = menuItemList,
			isRead = showLabel,
			isEnabled = enabled,
			onMenuChange = onMenuItemChange
		)
	}
}

// Swallows clicks without a ripple so they don't reach the content beneath the menu.
private fun Modifier.consumeClicks(): Modifier = composed {
	// Remembered so each use of the modifier keeps one interaction source across recompositions.
	val interactionSource = remember { MutableInteractionSource() }
	this.clickable(
		onClick = { },
		role = Role.Button,
		indication = null,
		interactionSource = interactionSource
	)
}

/**
 * Default callback that ignores both arguments.
 */
private fun ignoreMenuItemChange(
	current: BottomMenuItemType,
	newMenuItemList: List<BottomMenuItemType>?
) = Unit

private fun initialEnterOffset(intSize: IntSize): IntOffset {
	return IntOffset(x = 0, y = intSize.height)
}

private fun initialExitOffset(intSize: IntSize): IntOffset {
	return IntOffset(x = 0, y = intSize.height)
}
