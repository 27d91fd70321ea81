package com.navercorp.ntracker.ntrackersdk

/**
 * Which collector the SDK sends to: DEBUG to the debug collector, RELEASE to the release (or the
 * custom) one.
 */
enum class Phase {
    DEBUG,
    RELEASE,
}
