/*
 * Selects a spinner position later, so PhoneTextHandler can change the country after its text
 * callback has returned.
 */
package unnamed;

final class CountrySelectionRunnable implements Runnable {
	
	final PhoneTextHandler parent;
	final int position;
	
	CountrySelectionRunnable(PhoneTextHandler parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void run() {
		this.parent.selector.spinner.setSelection(this.position);
	}

}
