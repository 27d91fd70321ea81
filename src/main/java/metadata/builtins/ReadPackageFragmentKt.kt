/*
 * Reads a version header, then parses the remaining bytes as a package fragment only when that
 * version is compatible; the stream is closed and both are returned.
 */
package metadata.builtins

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun readPackageFragment(input: InputStream): Pair<ProtoBuf.PackageFragment?, BuiltInsBinaryVersion> {
    return input.use {
        val read = BuiltInsBinaryVersion.Companion.read(input)
        val proto = if (read.isCompatible()) {
            val extensionRegistry = ExtensionRegistryLite.newInstance()
            BuiltInsProtoBuf.registerAllExtensions(extensionRegistry)
            // Parsing starts right after the version header already consumed.
            ProtoBuf.PackageFragment.parseFrom(input, extensionRegistry)
        } else {
            null
        }

        proto to read
    }
}
