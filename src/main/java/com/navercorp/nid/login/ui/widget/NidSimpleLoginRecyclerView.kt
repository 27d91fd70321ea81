package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The simple-login sheet's list of stored ids (nid_simple_login_modal_view's recyclerView): the
 * rows that NidSimpleLoginModalView's adapter gives, one under another.
 */
class NidSimpleLoginRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
