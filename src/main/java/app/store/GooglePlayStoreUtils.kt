package app.store

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

/**
 * Utility class for interacting with Google Play Store.
 *
 * Provides methods to open store links.
 */
object GooglePlayStoreUtils {

    /**
     * Checks if an intent can be resolved by the device.
     *
     * @param context The context used to access package manager.
     * @param intent The intent to check.
     * @return True if the intent can be resolved, false otherwise.
     */
    private fun canResolveIntent(context: Context, intent: Intent): Boolean {
        // Flags 0 match any handler. Null means no activity would accept the intent, so
        // startActivity would throw.
        return context.packageManager.resolveActivity(intent, 0) != null
    }

    /**
     * Converts Google Play market URI to HTTPS link.
     *
     * Links that don't start with market:// are returned unchanged.
     *
     * @param originalLink The original link (can be market:// or https://).
     * @return HTTPS formatted link.
     */
    private fun toHttpsLink(originalLink: String): String {
        return if (originalLink.startsWith("market://")) {
            originalLink.replace("market://", "https://play.google.com/store/apps/")
        } else {
            originalLink
        }
    }

    /**
     * Creates an intent to view content at the given link in a new task.
     *
     * @param link The link to view.
     * @return Intent configured to view the link.
     */
    private fun createViewIntent(link: String): Intent {
        return Intent(Intent.ACTION_VIEW, link.toUri()).apply {
            // Needed when the context is not an Activity, such as the application context; without
            // it startActivity throws.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Creates a browsable intent for the given link.
     *
     * @param link The HTTPS link to open.
     * @return Intent configured as browsable.
     */
    private fun createBrowsableIntent(link: String): Intent {
        return Intent(Intent.ACTION_VIEW, link.toUri()).apply {
            // Limits matches to activities that accept links opened from a browser.
            addCategory(Intent.CATEGORY_BROWSABLE)
        }
    }

    /**
     * Opens the HTTPS form of a Google Play market link.
     *
     * First attempts a browsable intent, falls back to a plain view intent
     * if no activity can handle it.
     *
     * @param context The context to launch the intent from.
     * @param link The market or HTTPS link to open.
     */
    private fun openMarketLink(context: Context, link: String) {
        // Non-market links pass through unchanged.
        val httpsLink = toHttpsLink(link)
        val browsableIntent = createBrowsableIntent(httpsLink)
        
        if (canResolveIntent(context, browsableIntent)) {
            context.startActivity(browsableIntent)
        } else {
            // Browsable intent can't be resolved, fall back to a plain view intent
            context.startActivity(createViewIntent(httpsLink))
        }
    }

    /**
     * Opens a store link in an appropriate app or browser.
     *
     * Wrapped in [runCatching] to prevent crashes if no app can handle the intent
     * or if any other error occurs during startup.
     *
     * @param context The context to launch the intent from.
     * @param link The store link to open (market:// or https://).
     */
    fun openStore(context: Context, link: String) {
        // Any failure is swallowed and the result discarded, so callers cannot tell whether
        // anything opened.
        runCatching {
            val intent = createViewIntent(link)
            
            // An https link that no activity resolves is retried unchanged as a browsable intent.
            if (canResolveIntent(context, intent)) {
                // Link can be handled directly
                context.startActivity(intent)
            } else {
                // Fall back to the HTTPS form of the link
                openMarketLink(context, link)
            }
        }
    }
}
