package nlog

/**
 * The "type" values of the events that the SDK sends by itself.
 */
enum class EventType(val value: String) {
    APP_OPEN("app_open"),
    HEARTBEAT("heartbeat"),
    SESSION_START("session_start"),
    SESSION_END("session_end"),
}
