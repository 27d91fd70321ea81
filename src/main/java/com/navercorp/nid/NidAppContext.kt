/*
 * Holds the application Context in a static field so that code can fetch strings, resources and
 * drawables and show toasts without passing a Context around. init must run first; otherwise
 * getCtx logs an error and then throws. The last toast is kept so that showing a new one cancels
 * it.
 */
package com.navercorp.nid

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
class NidAppContext {

    @Keep
    companion object {
        /**
         * Set only by init and null until then.
         */
        private var context: Context? = null
        internal var toast: Toast? = null

        @JvmStatic
        fun init(appContext: Context) {
            context = appContext
        }

        /** The application context, read as a property (same as getCtx()). */
        @get:JvmName("ctx")
        val ctx: Context
            get() = getCtx()

        @JvmStatic
        fun getCtx(): Context {
            if (context == null) {
                NidNelo.error("NidAppContext::getCtx() | Application Context is null", NullPointerException())
            }

            // After the error is logged above, this throws NullPointerException when init has not
            // been called.
            return context!!
        }

        @JvmStatic
        @Deprecated(
            message = "This method was deprecated.",
            replaceWith = ReplaceWith(
                "AppCompatResources.getDrawable(context, resourceId)"
            )
        )
        fun getDrawable(resId: Int, context: Context? = null): Drawable {
            // Prefers the caller's Context so its theme applies; otherwise it falls back to the
            // application resources with a null theme.
            return context?.getDrawable(resId) ?: resources().getDrawable(resId, null)
        }

        @JvmStatic
        fun getString(resId: Int): String {
            return getCtx().getString(resId)
        }

        @JvmStatic
        fun resources(): Resources {
            return getCtx().resources
        }

        @JvmStatic
        fun toast(message: String) {
            // Launching on the main dispatcher lets callers on any thread show a toast; each call
            // creates a new scope.
            CoroutineScope(Dispatchers.Main).launch {
                if (toast != null) {
                    toast?.cancel()
                }
                toast = Toast.makeText(getCtx(), message, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }

        @JvmStatic
        fun toast(resId: Int) {
            toast(getString(resId))
        }

        @JvmStatic
        fun devToast(message: String) {
        }

        @JvmStatic
        fun devToast(resId: Int) {
        }
    }
}
