/*
 * Posts runnables to one thread and exposes that thread.
 */
package com.naver.nelo.sdk.android.anr

interface AnrHandler {
    fun post(runnable: Runnable)
    val thread: Thread
}
