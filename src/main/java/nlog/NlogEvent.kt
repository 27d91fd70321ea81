package nlog

/**
 * An event the SDK builds itself; toParams gives the map that NlogPayload sends.
 */
abstract class NlogEvent {
    abstract fun toParams(): Map<String, Any>
}
