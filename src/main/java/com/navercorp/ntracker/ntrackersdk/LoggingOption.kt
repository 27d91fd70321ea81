package com.navercorp.ntracker.ntrackersdk

/**
 * Options given at initialization that turn parts of the SDK's own collection on or off.
 */
enum class LoggingOption {
    COLLECT_IAB,
    DISABLE_ADID,
    DISABLE_APP_LIFECYCLE,
}
