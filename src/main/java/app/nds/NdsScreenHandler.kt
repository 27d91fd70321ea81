/*
 * Composable that sends a screen view through NLogTracker.trackScreen whenever OnLifecycleEvent
 * reports ON_RESUME; every other event is ignored.
 */
package app.nds

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.mail.ui.common.OnLifecycleEvent

@Composable
fun NdsScreenHandler(screen: MailKeys.ListKey) {
    OnLifecycleEvent { owner, event ->
        onLifecycleEvent(screen, owner, event)
    }
}

private fun onLifecycleEvent(
    screen: MailKeys.ListKey,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when (event) {
        // Each resume sends again, so returning to the screen logs another view.
        Lifecycle.Event.ON_RESUME -> NLogTracker.trackScreen(screen)
        else -> Unit
    }
}
