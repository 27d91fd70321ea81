package com.navercorp.nid.idp

import android.view.View
import com.navercorp.nid.idp.domain.vo.NidIDP

/**
 * A social-login provider as the host app injects it into [NidIDPInjector]: the provider (its
 * button's logo and description) and what a tap on its button does.
 */
class IDPInfo(
    val idp: NidIDP,
    private val clickListener: View.OnClickListener,
) {
    fun getClickListener(): View.OnClickListener = clickListener
}
