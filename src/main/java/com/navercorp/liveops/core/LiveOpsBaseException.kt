package com.navercorp.liveops.core

/**
 * Base of every LiveOps error type; its Java subclasses pass a cause.
 */
abstract class LiveOpsBaseException(msg: String, cause: Throwable? = null) : Exception(msg, cause)
