/*
 * Listener interface that receives a response code and two strings, on success or on error.
 */
package unnamed;

public abstract interface ResponseListener
{
	public abstract void onResponse(int paramInt, String paramString1, String paramString2);

	public abstract void onError(int paramInt, String paramString1, String paramString2);
}
