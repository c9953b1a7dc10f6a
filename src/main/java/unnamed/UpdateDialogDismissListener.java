/*
 * Button handler for the error dialog from NotificationUpdateRetryCallback. Pressing any button
 * only dismisses that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class UpdateDialogDismissListener implements ButtonDialogClickListener {
	final NotificationUpdateRetryCallback outer;

	UpdateDialogDismissListener(NotificationUpdateRetryCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onButtonDialogClick(Dialog dialog, String value, int index, Bundle data) {
		dialog.dismiss();
	}
}
