/*
 * Button handler for the error dialog shown by NotificationUpdateCallback. Every button press just
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class ErrorDialogDismissListener implements ButtonDialogClickListener {
	final NotificationUpdateCallback outer;

	ErrorDialogDismissListener(NotificationUpdateCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onButtonDialogClick(Dialog dialog, String value, int index, Bundle data) {
		dialog.dismiss();
	}
}
