/*
 * Wraps each of the three sample lambdas with composableLambdaInstance under its own fixed key,
 * untracked. Each result is cast to a function taking a Composer and an Int.
 */
package com.navercorp.android.mail.ui.write

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object EditorAttachmentAreaSingletons {
    /**
     * Created once, when the object initializes.
     */
    val lambda1 = composableLambdaInstance(1871200499, false, EditorAttachmentAreaLambda1.instance) as (Composer, Int) -> Unit

    val lambda2 = composableLambdaInstance(1480316682, false, EditorAttachmentAreaLambda2.instance) as (Composer, Int) -> Unit

    val lambda3 = composableLambdaInstance(-1733625622, false, EditorAttachmentAreaLambda3.instance) as (Composer, Int) -> Unit
}
