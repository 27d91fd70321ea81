/*
 * Declares a contract for recording a name lookup at a file position within a scope, along with a
 * disabled implementation that reports false and ignores every record call.
 */
package model.location

interface LookupTracker {
    val isEnabled: Boolean

    fun record(
        filePath: String,
        position: Position,
        scopeFqName: String,
        scopeKind: LocationKind,
        name: String,
    )

    object NoOpLookupTracker : LookupTracker {
        override val isEnabled: Boolean
            get() = false

        override fun record(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: LocationKind,
            name: String,
        ) = Unit
    }
}
