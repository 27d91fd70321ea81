/*
 * A coroutine context element which, when registered under the exception handler key, receives
 * uncaught coroutine exceptions and does nothing with them.
 */
package app.logging2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class SilentExceptionHandler
		extends AbstractCoroutineContextElement
		implements CoroutineExceptionHandler
{
	/**
	 * The key passed here is the one the element registers under in a coroutine context.
	 */
	public SilentExceptionHandler(final CoroutineExceptionHandler.Key key)
	{
		super( key );
	}
	
	// Uncaught coroutine exceptions are intentionally ignored.
	@Override
	public final void handleException(final CoroutineContext context, final Throwable exception)
	{
	}
}
