/*
 * A ConstraintLayout that inflates the IconMessageBinding content and attaches it to itself in
 * both constructors. Views built from code and from XML get the same children.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.binding.IconMessageBinding

class NidAddOtherIdView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        IconMessageBinding.inflateAndAttach(LayoutInflater.from(context), this, true)
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        IconMessageBinding.inflateAndAttach(LayoutInflater.from(context), this, true)
    }
}
