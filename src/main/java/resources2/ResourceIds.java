/*
 * Holds a view resource id constant inside a nested holder; private constructors prevent
 * instantiation.
 */
package resources2;

public final class ResourceIds
{
	public static final class ViewIds
	{
		public static int DEFAULT_VIEW;
		
		static
		{
			DEFAULT_VIEW = 0x7F0A00FA;
		}
		
		private ViewIds()
		{
		}
	}
	
	private ResourceIds()
	{
	}
}
