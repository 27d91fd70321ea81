package com.navercorp.android.mail.ui.settings

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * EndConstraintBlock
 *
 * The `EndConstraintBlock` is a configuration for positioning elements at the end of a parent container in a `ConstraintLayout`.
 *
 * It aligns an element's end edge to the end edge of the parent container with a 10dp margin
 * and centers it vertically within the parent.
 */

object EndConstraintBlock : (ConstrainScope) -> Unit {

    /**
     * As an object of function type, this can be passed straight as a constrain block, and every
     * caller shares the same instance.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {

        with(end) {

            linkTo(
                anchor = parent.end,
                margin = 10.dp,
            )
        }
        centerVerticallyTo(parent)
    }
}
