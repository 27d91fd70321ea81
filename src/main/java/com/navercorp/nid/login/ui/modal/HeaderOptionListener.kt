package com.navercorp.nid.login.ui.modal

import android.view.View
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.ui.widget.NidModalHeaderView
import com.navercorp.nid.nclicks.NidNClicks

internal class HeaderOptionListener(private val modalView: NidLoginModalView) : NidModalHeaderView.OptionClickListener {
    override fun onHeaderOptionClick(view: View) {
        NidLog.d("NidLoginModalView", "called onClickOption()")
        NidNClicks.send("modallog.menuopen")
        // The 180-degree turn is undone by ModalLinkListener.onDismiss, which sets the rotation
        // back to 0.
        modalView.getBinding().header.setOptionIconRotation(180.0f)
        modalView.resetViews(view)
    }
}
