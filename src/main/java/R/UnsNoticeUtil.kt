/*
 * Exposes appUpdateVersionName under a shorter name, null when the notice carries none.
 */
package R

val UnsNotice.updateVersionName: String?
    get() = this.appUpdateVersionName
