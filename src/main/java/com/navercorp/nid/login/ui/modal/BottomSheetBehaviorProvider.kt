/*
 * Looks up the bottom sheet behavior attached to the login modal's dialog, so callers can control
 * the sheet.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetBehaviorProvider(private val fragment: NidLoginModalView) : () -> BottomSheetBehavior<View>? {
    override fun invoke(): BottomSheetBehavior<View>? {
        // Returns null when there is no dialog, when the dialog is not a BottomSheetDialog, or
        // when it has no design_bottom_sheet view yet, so callers must handle a missing behavior.
        val frameLayout = fragment.dialog
            ?.let { it as? BottomSheetDialog }
            ?.findViewById<View>(R.id.design_bottom_sheet) ?: return null

        return BottomSheetBehavior.from(frameLayout)
    }

}
