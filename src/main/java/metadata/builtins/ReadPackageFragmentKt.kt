package metadata.builtins

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.a_2
import kotlin.reflect.jvm.internal.impl.protobuf.g

fun readPackageFragment(input: InputStream): Pair<a_2.m?, BuiltInsBinaryVersion> {
    return input.use {
        // The version header comes before the message, so it must be read first. An incompatible
        // version gives a null message but is still returned.
        val read = BuiltInsBinaryVersion.Companion.read(input)
        val proto = if (read.isCompatible()) {
            val extensionRegistry = g.d()
            BuiltInsProtoBuf.registerAllExtensions(extensionRegistry)
            a_2.m.R(input, extensionRegistry)
        } else {
            null
        }

        proto to read
    }
}
