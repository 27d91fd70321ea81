/*
 * Plain LiveOps error with a message, empty by default, and no cause.
 */
package com.navercorp.liveops.core

class LiveOpsException(msg: String = "") : LiveOpsBaseException(msg)
