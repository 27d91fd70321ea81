/*
 * Starts suspend blocks, with or without a receiver, or an already built continuation, by wrapping
 * them with the context's interceptor and resuming them with Unit through the library's
 * cancellable resume. Any exception thrown while creating, intercepting or dispatching is first
 * given to the completion as a failure and then rethrown to the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

// Reports the failure to the completion and rethrows it
private fun Continuation<*>.resumeWithExceptionSafely(e: Throwable): Unit {
    resumeWith(Result.failure(e))
    throw e
}

private inline fun invokeSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithExceptionSafely(e)
    }
}

@InternalCoroutinesApi
fun <T> (suspend () -> T).startCancellable(
    completion: Continuation<T>
): Unit {
    try {
        // The coroutine is built without a dispatcher, so intercepted() is what routes its first
        // step through the context's interceptor instead of running it inline here.
        createCoroutineUnintercepted(completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithExceptionSafely(e)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>
): Unit {
    try {
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithExceptionSafely(e)
    }
}

/**
 * The receiver is already created, so only interception and the first resume happen here, and
 * failures go to the separate completion.
 */
fun Continuation<Unit>.startInterceptedCancellable(
    completion: Continuation<*>
) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithExceptionSafely(e)
    }
}
