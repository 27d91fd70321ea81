package com.navercorp.nid.utils

import android.view.View
import android.widget.PopupWindow

/**
 * Shows the popup below the anchor, moved by the offsets in pixels; an anchor that is no longer
 * attached to a window shows nothing.
 */
fun PopupWindow.show(anchor: View, xOffset: Int, yOffset: Int) {
    if (anchor.windowToken == null) return
    showAsDropDown(anchor, xOffset, yOffset)
}
