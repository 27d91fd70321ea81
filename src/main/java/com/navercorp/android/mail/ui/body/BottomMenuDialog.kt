/*
 * Shows a bottom-sheet menu of mail actions as a stack of full-width rows whose height scales with
 * the user's font setting. ReadContainerBottomMenuDialog wraps DialogContent in
 * CustomBottomDialog, DialogContent sizes the column and emits one Item per list entry, and each
 * Item reports taps through onItemClick. Dismissing the dialog calls onAction, while the selected
 * entry is drawn in the accent color and a pressed row gets a pressed background.
 */
package com.navercorp.android.mail.ui.body

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.theme.LocalFontSize

@Composable
fun ReadContainerBottomMenuDialog(
    bottomMenuItemFunctions: List<BottomMenuItemType>,
    onAction: () -> Unit = {},
    onItemClick: (BottomMenuItemType) -> Unit = {},
    selectedItem: BottomMenuItemType? = null
) {
    // onShow does nothing. Only a dismiss request reaches onAction, and an item tap only calls
    // onItemClick, so nothing here closes the dialog after a selection.
    CustomBottomDialog(
        onShow = {},
        onDismissRequest = { onAction() }
    ) {
        DialogContent(
            list = bottomMenuItemFunctions,
            onItemClick = onItemClick,
            selectedItem = selectedItem
        )
    }
}

@Composable
private fun DialogContent(
    list: List<BottomMenuItemType>,
    onItemClick: (BottomMenuItemType) -> Unit = {},
    selectedItem: BottomMenuItemType? = null,
) {
    val fontScale = LocalFontSize.current.scale
    // Item height grows with the current font scale
    val dynamicItemHeight by remember(fontScale) { mutableStateOf(19.dp * fontScale + 33.dp) }
    // The column is sized to exactly fit every row, for example four items at 52dp give 208dp; an
    // empty list gives a zero-height column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(dynamicItemHeight * list.size),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        list.forEach {
            Item(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dynamicItemHeight),
                item = it,
                onItemClick = onItemClick,
                selectedItem = selectedItem,
            )
        }
    }
}

@Composable
private fun Item(
    modifier: Modifier,
    item: BottomMenuItemType,
    onItemClick: (BottomMenuItemType) -> Unit = {},
    selectedItem: BottomMenuItemType? = null
) {
    // The same interaction source is passed to clickable below, so its press state drives the
    // background color chosen on the next lines.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Compared by equality, so a null selectedItem leaves every row in the primary text color.
    val textColor = if (item == selectedItem) CustomThemeAccessor.colors.accent else CustomThemeAccessor.colors.textPrimary
    val backgroundColor = if (isPressed) CustomThemeAccessor.colors.pressedBackground else CustomThemeAccessor.colors.background

    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                role = Role.Button,
            ) {
                onItemClick(item)
            }
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // An item with no text renders an empty label instead of failing.
        Text(
            text = item.text?.asComposableString() ?: "",
            style = CustomThemeAccessor.typography.sub1,
            color = textColor,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewBottomMenuDialog(
) {
    // Renders the rows without the dialog wrapper and with no selection, so every label uses the
    // primary color.
    DialogContent(
        list = listOf(
            BottomMenuItemType.ReSend,
            BottomMenuItemType.ReplyMail,
            BottomMenuItemType.ReplyAll,
            BottomMenuItemType.ForwardMail
        ),
    )
}
