/*
 * Field-less message asking for logout, recognised by its type alone.
 */
package unnamed;

public final class RequestLogoutEvent
{
	@Override
	public final String toString()
	{
		return "OnRequestLogout()";
	}
}
