package unnamed;

import android.widget.DatePicker;

/**
 * Receives a date chosen in a date picker.
 */
public interface DateSelectionListener {
	/**
	 * From a DatePicker, monthOfYear is zero-based, so January arrives as 0.
	 */
	public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
