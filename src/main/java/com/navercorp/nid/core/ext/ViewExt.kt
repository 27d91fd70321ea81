package com.navercorp.nid.core.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.navercorp.nid.utils.DimensionUtil

/**
 * Grows the view's touch area by the given dp on each side: once laid out, its parent hands the
 * touches inside the grown bounds to it.
 */
fun View.expandClickableArea(left: Int, top: Int, right: Int, bottom: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        val bounds = Rect()
        getHitRect(bounds)
        bounds.left -= DimensionUtil.dpToPx(left.toFloat())
        bounds.top -= DimensionUtil.dpToPx(top.toFloat())
        bounds.right += DimensionUtil.dpToPx(right.toFloat())
        bounds.bottom += DimensionUtil.dpToPx(bottom.toFloat())
        parentView.touchDelegate = TouchDelegate(bounds, this)
    }
}
