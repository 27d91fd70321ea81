/*
 * Pairs an optional mail number with an optional sending operation code.
 */
package local.attachment

data class SendTarget(
    val mailSN: Int?,
    val sendingOperationType: Int?
)
