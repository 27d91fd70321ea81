package com.navercorp.ntracker.ntrackersdk

/**
 * An event that the app sends: its parameters, "type" among them.
 */
interface TrackableEvent {
    fun data(): Map<String, Any?>
}
