package env

/** The notice server the SDK talks to. */
enum class SdkServerType {
    DEV,
    REAL,
}
