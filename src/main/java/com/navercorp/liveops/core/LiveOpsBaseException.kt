package com.navercorp.liveops.core

/**
 * Sealed, so every LiveOps error type is known to a when over it.
 */
sealed class LiveOpsBaseException(msg: String) : Exception(msg)
