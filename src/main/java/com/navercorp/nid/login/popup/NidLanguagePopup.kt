/*
 * Shows a small drop-down window under an anchor view with four language items, and passes the
 * chosen locale to the NidLanguageCallback given at construction. All window setup happens in
 * init, so showAsDropDown can be called right after construction. Each item closes the window
 * first and only then calls changeLocale, so the window is already gone when the callback runs.
 * Korean maps to Locale.KOREA and English to Locale.ENGLISH, and the two Chinese items map to
 * Locale.CHINA and Locale.TAIWAN.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidLanguageCallback
import com.navercorp.nid.login.databinding.NidLanguagePopupBinding
import java.util.Locale

class NidLanguagePopup(val activity: Activity, val callback: NidLanguageCallback) {
    private val binding = NidLanguagePopupBinding.inflate(LayoutInflater.from(activity))
    private val popupWindow = PopupWindow(activity)

    init {
        setupViews()
    }

    @Suppress("DEPRECATION")
    private fun setupViews() {
        popupWindow.contentView = binding.root
        // Fixed size of 93 by 133 dp rather than wrapping the content, e.g. 186 by 266 px at a
        // density of 2.0.
        popupWindow.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 93F, activity.resources.displayMetrics).toInt()
        popupWindow.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133F, activity.resources.displayMetrics).toInt()
        // Focusable, so the window takes input while it is open; the transparent background leaves
        // only the layout's own drawing visible.
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

        binding.ko.setOnClickListener { onKoreanClick(it) }
        binding.en.setOnClickListener { onEnglishClick(it) }
        binding.cn.setOnClickListener { onChineseClick(it) }
        binding.tw.setOnClickListener { onTaiwanClick(it) }
    }

    @Suppress("DEPRECATION")
    fun showAsDropDown(anchor: View) {
        // Moves the window 15 dp left of and 6 dp below the position under the anchor's lower-left
        // corner.
        val x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15F, activity.resources.displayMetrics).toInt()
        val y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, activity.resources.displayMetrics).toInt()
        popupWindow.showAsDropDown(anchor, x, y)
    }

    private fun onKoreanClick(view: View) {
        popupWindow.dismiss()
        callback.changeLocale(Locale.KOREA)
    }

    private fun onEnglishClick(view: View) {
        popupWindow.dismiss()
        callback.changeLocale(Locale.ENGLISH)
    }

    private fun onChineseClick(view: View) {
        popupWindow.dismiss()
        callback.changeLocale(Locale.CHINA)
    }

    private fun onTaiwanClick(view: View) {
        popupWindow.dismiss()
        callback.changeLocale(Locale.TAIWAN)
    }

    companion object {
        const val TAG = "NidLanguagePopup"
    }
}
