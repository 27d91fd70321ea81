/*
 * A LinearLayout that inflates IconMessageBinding2 into itself in either constructor. It keeps the
 * binding so that callers can later rotate its icon.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.login.binding.IconMessageBinding2

class NidFindAndSignUpView : LinearLayout {

    private val binding: IconMessageBinding2

    constructor(context: Context?) : super(context) {
        binding = IconMessageBinding2.inflateWithParent(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = IconMessageBinding2.inflateWithParent(LayoutInflater.from(context), this, true)
    }

    /**
     * View.rotation takes degrees, so passing 180 turns the icon upside down.
     */
    fun setIconRotation(rotation: Float) {
        binding.icon.rotation = rotation
    }
}
