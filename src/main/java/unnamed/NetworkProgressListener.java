package unnamed;

import android.os.Bundle;

/**
 * Receives the outcome of the request run by a network progress dialog.
 */
public interface NetworkProgressListener {

	/**
	 * Called when the request fails.
	 * 
	 * @param arguments
	 *            Arguments of the dialog
	 */
	public void onNetworkProgressDialogUpdateError(int errorCode, String errorTitle, String errorDescription, Bundle arguments);

	/**
	 * Called when the request succeeds.
	 * 
	 * @param message
	 *            Result message, may be null
	 */
	public void onNetworkProgressDialogUpdateSuccess(String message, Bundle arguments);

}
