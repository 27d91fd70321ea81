/*
 * Holds a serializable line and column pair that is compared by value, with one shared sentinel
 * for an unknown position.
 */
package model.location

import java.io.Serializable

class Position(private val line: Int, private val column: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false

        if (line != other.line) return false
        return column == other.column
    }

    override fun hashCode(): Int {
        var result = line.hashCode()
        // Combines the fields with multiplier 31, so Position(2, 5) hashes to 31 * 2 + 5 = 67.
        result = 31 * result + column.hashCode()
        return result
    }

    override fun toString(): String = "Position(line=$line, column=$column)"

    companion object {
        /**
         * The sentinel uses -1 for both fields, and the same instance is returned on every call.
         */
        private val NO_POSITION = Position(-1, -1)

        @JvmStatic
        fun getNoPosition(): Position = NO_POSITION
    }
}
