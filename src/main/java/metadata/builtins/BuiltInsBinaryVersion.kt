/*
 * Represents a built-ins metadata version as a list of integers, readable from a stream and
 * comparable against the fixed INSTANCE 1.0.7 through BinaryVersion's compatibility rule.
 */
package metadata.builtins

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class BuiltInsBinaryVersion(vararg numbers: Int) : BinaryVersion(*numbers) {
    fun isCompatible(): Boolean {
        return isCompatibleTo(INSTANCE)
    }

    companion object {
        @JvmField
        val INSTANCE: BuiltInsBinaryVersion = BuiltInsBinaryVersion(1, 0, 7)

        @JvmField
        val INVALID_VERSION: BuiltInsBinaryVersion = BuiltInsBinaryVersion()

        // The stream holds the number of version components, followed by each component.
        @Throws(IOException::class)
        fun read(stream: InputStream): BuiltInsBinaryVersion {
            val dataInputStream = DataInputStream(stream)
            // A count of zero or less gives an empty range, so no components are read.
            val readableRange = 1..dataInputStream.readInt()
            // For ints 3, 1, 0, 7 this reads three components, giving version 1.0.7.
            val list = readableRange.map { dataInputStream.readInt() }

            val intArray = list.toIntArray()

            return BuiltInsBinaryVersion(*intArray)
        }
    }
}
