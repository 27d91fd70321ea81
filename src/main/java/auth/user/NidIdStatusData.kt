/*
 * Wraps a mutable list of ID statuses.
 */
package auth.user

data class NidIdStatusData(val idStatusList: MutableList<NidIdStatus>) {

    /**
     * Computed on each read, so it follows later list changes.
     */
    val isEmpty: Boolean
        get() = idStatusList.isEmpty()
}
