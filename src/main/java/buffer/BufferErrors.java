/*
 * Static helpers that each build a message and throw IllegalStateException for a rejected buffer
 * limit or position change. The declared Void return is never reached, because every method
 * throws.
 */
package buffer;

import org.jetbrains.annotations.NotNull;

public final class BufferErrors
{
	@kotlin.PublishedApi
	@NotNull
	public static final Void limitChangeUnsupported()
	{
		throw new IllegalStateException( "Limit change is now allowed" );
	}
	
	@kotlin.PublishedApi
	@NotNull
	public static final Void negativeShiftError(final int newPosition)
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Wrong buffer position change: negative shift " );
		sb.append( newPosition );
		throw new IllegalStateException( sb.toString() );
	}
	
	/**
	 * For newPosition 12 and size 8, the thrown message reads "Wrong buffer position change: 12.
	 * Position should be moved forward only by at most size bytes (size = 8)".
	 */
	@kotlin.PublishedApi
	@NotNull
	public static final Void positionChangeError(final int newPosition, final int size)
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "Wrong buffer position change: " );
		sb.append( newPosition );
		sb.append(". Position should be moved forward only by at most size bytes (size = " );
		sb.append( size );
		sb.append( ")" );
		throw new IllegalStateException( sb.toString() );
	}
}
