/*
 * Callback interface with one no-argument method signalling a rejection.
 */
package unnamed;

public interface RejectListener
{
	void onReject();
}
