/*
 * Fixed set of server environments, each pairing a short tag with its API base URL.
 */
package com.navercorp.liveops.core

sealed class Mode(val tag: String, val baseUrl: String) {
    object DevMode : Mode("dev", "https://dev-api.service.example/")
    object TestMode : Mode("test", "https://test-api.service.example/")
    object RealMode : Mode("real", "https://api.service.example/")
}
