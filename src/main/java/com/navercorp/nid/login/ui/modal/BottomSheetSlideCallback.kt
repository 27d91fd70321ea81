/*
 * Hides the modal's passkey widget as soon as the bottom sheet slides, since onSlide fires on each
 * drag step while state changes are ignored.
 */
package com.navercorp.nid.login.ui.modal

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetSlideCallback(private val modalView: NidLoginModalView) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        modalView.passkeyWidget.dismiss()
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
}
