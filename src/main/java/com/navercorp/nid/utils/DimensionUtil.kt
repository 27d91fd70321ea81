package com.navercorp.nid.utils

import android.util.TypedValue
import com.navercorp.nid.NidAppContext
import kotlin.math.roundToInt

/**
 * Converts sizes in dp to pixels of this screen.
 */
object DimensionUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, NidAppContext.getCtx().resources.displayMetrics).roundToInt()
}
