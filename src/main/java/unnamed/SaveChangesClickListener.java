/*
 * Click handler on the action bar's save view that asks InfoFragment to begin saving, passing
 * false to beginSaveChanges.
 */
package unnamed;

import android.view.View;

final class SaveChangesClickListener implements View.OnClickListener {
	final ActionModeCallback callback;

	SaveChangesClickListener(ActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.fragment.beginSaveChanges(false);
	}
}
