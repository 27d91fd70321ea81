package com.navercorp.liveops.remoteconfig

/**
 * Exception class for containing remote config sdk exception.
 *
 * @suppress
 */
sealed class RemoteConfigException(message: String) : Exception(message)
