package unnamed;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Receives button presses of a dialog.
 * 
 */
public interface ButtonDialogClickListener {
	/**
	 * Called when a button of a dialog is pressed.
	 * 
	 * @param dialog
	 *            The Dialog that is shown.
	 * @param tag
	 *            The tag of the dialog
	 * @param buttonId
	 *            The id of the button that was pressed.
	 * @param args
	 *            Arguments passed to the calling dialog fragment, may be null
	 */
	void onButtonDialogClick(Dialog dialog, String tag, int buttonId,
			Bundle args);
}
