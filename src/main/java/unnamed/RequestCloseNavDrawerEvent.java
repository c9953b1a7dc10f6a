/*
 * Field-less message asking to close the navigation drawer; only toString is defined.
 */
package unnamed;

public final class RequestCloseNavDrawerEvent
{
	@Override
	public final String toString()
	{
		return "OnRequestCloseNavDrawer()";
	}
}
