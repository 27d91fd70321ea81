/*
 * Builds socket addresses and reads their host and port, giving an empty string or port 0 when the
 * address is not an InetSocketAddress.
 */
package address

import java.net.InetSocketAddress
import java.net.SocketAddress

internal fun socketAddressOf(hostname: String, port: Int): SocketAddress = InetSocketAddress(hostname, port)

internal val SocketAddress.socketHostString: String
    get() = (this as? InetSocketAddress)?.hostString ?: ""

internal val SocketAddress.socketHostName: String
    get() = (this as? InetSocketAddress)?.hostName
        ?: (this as? InetSocketAddress)?.address?.hostName
        ?: ""

internal val SocketAddress.socketPort: Int
    get() = (this as? InetSocketAddress)?.port ?: 0
