package com.navercorp.android.mail.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.navercorp.android.mail.data.model.FolderUsage
import com.navercorp.android.mail.data.model.Pop3Account

/**
 * NoRippleClickableModifier
 *
 * A class that provides a modifier for handling click events
 * without any ripple effect. This is particularly useful
 * for providing custom click behavior in a Compose UI.
 *
 * ### Parameters:
 *  - `source`: The [MutableInteractionSource] used to track interaction events.
 *  - `role`: The [Role] for the clickable element, such as a button or a link.
 *  - `onClick`: A callback function to be invoked when the element is clicked.
 *
 */
class NoRippleClickableModifier(
    private val source: MutableInteractionSource?,
    private val role: Role,
    private val onClick: () -> Unit,
) {
    constructor(
        interactionSource: MutableInteractionSource?,
        role: Role,
        task: Pop3AccountUITask,
        onClick: (Pop3Account) -> Unit
    ) : this(interactionSource, role, Pop3CardClickHandler(task, onClick))

    constructor(
        interactionSource: MutableInteractionSource?,
        role: Role,
        state: MutableState<Boolean>,
    ) : this(interactionSource, role, ClickSetVisibleAction(state)::setVisibleTrue)

    constructor(
        interactionSource: MutableInteractionSource?,
        role: Role,
        folder: FolderUsage,
        onSelect: (Int) -> Unit
    ) : this(interactionSource, role, NonEmptyFolderClickAction(folder = folder, onSelect = onSelect))

    /**
     * A Composable function that creates a modifier to be applied to UI elements.
     *
     * This function remembers a `MutableInteractionSource` if one is not provided,
     * and applies the clickable behavior to the passed `Modifier`.
     *
     * @param modifier The base `Modifier` that will be used to apply the click behavior.
     *
     * @return A new `Modifier` with clickable behavior and no ripple effect.
     */
    @Composable
    fun composeModifier(modifier: Modifier): Modifier {

        // A source passed in by the caller is used as is, so press state can be observed outside.
        // Otherwise one is remembered, so it survives recomposition.
        val interactionSource = source ?: remember { MutableInteractionSource() }
        // Setting indication to null is what removes the ripple. onClickLabel is null, so
        // accessibility services use their default action label.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = role,
            onClick = onClick,
            onClickLabel = null,
        )
    }

    @Composable
    fun createModifier(inputModifier: Modifier): Modifier = composeModifier(inputModifier)

    @Composable
    fun composedClickable(modifier: Modifier): Modifier = composeModifier(modifier)
}
