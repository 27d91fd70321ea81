/*
 * Returns true only when both AppUtil.isNaverApp and NidSystemInfo.hasSim are true.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo

object NaverAppSimCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return AppUtil.isNaverApp() && NidSystemInfo.hasSim()
    }
}
