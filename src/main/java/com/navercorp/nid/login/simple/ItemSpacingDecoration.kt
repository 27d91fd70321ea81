package com.navercorp.nid.login.simple

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.utils.DimensionUtil

/**
 * The gap between the rows of the simple-login id list: every row but the last keeps a space below
 * it.
 */
internal class ItemSpacingDecoration(private val spacingDp: Float = 8f) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = DimensionUtil.dpToPx(spacingDp)
        }
    }
}
