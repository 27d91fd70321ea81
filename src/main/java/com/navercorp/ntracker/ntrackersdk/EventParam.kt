package com.navercorp.ntracker.ntrackersdk

/**
 * One parameter that replaces or adds a key of an event's data.
 */
data class EventParam(val key: String, val value: Any?)
