package resources

import com.navercorp.nid.login.R

/** The shared drawables of the login popups. */
object CommonResources {
    object Drawable {
        val popupBackground: Int get() = R.drawable.nid_find_and_sign_up_popup_background
    }
}
