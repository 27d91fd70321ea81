/*
 * Function object that returns the activity's container layout, looking it up again on each call.
 */
package com.navercorp.nid.browser

import android.view.ViewGroup
import com.navercorp.nid.login.R

/**
 * containerId 뷰를 ViewGroup으로 반환
 */
class ContentViewProvider(
    @JvmField val activity: LoginWebViewActivity
) : () -> ViewGroup? {
    /**
     * Null if the current layout lacks that id.
     */
    override fun invoke(): ViewGroup? =
        activity.findViewById(R.id.containerId)
}
