/*
 * Drives the contextual action bar for an InfoFragment. Creating the mode inflates its menu, wires
 * the save item's action view to SaveChangesClickListener and stores the mode on the fragment.
 * Destroying the mode clears that reference, so the fragment can tell whether a mode is open.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import au.com.brasazo.R;
import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class ActionModeCallback implements ActionMode.Callback {
	final InfoFragment fragment;

	public ActionModeCallback(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		// The save item is handled through its action view's click listener, because
		// onActionItemClicked returns false for every item.
		actionMode.getMenuInflater().inflate(2131755019, menu);
		menu.findItem(R.id.menuSave).getActionView().setOnClickListener(new SaveChangesClickListener(this));
		fragment.mActionMode = actionMode;

		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		return false;
	}

	@Override
	public final void onDestroyActionMode(ActionMode actionMode) {
		fragment.mActionMode = null;
	}
}
