/*
 * Returns the display height in pixels from the activity's root view resources on each call.
 */
package com.navercorp.nid.login.normal

//화면 높이 제공자
internal class DisplayHeightProvider(
    private val activity: NidLoginActivity,
) : () -> Int {
    override fun invoke(): Int = activity.binding.root.context.resources.displayMetrics.heightPixels
}
