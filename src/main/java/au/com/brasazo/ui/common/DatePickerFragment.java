/*
 * Shows a DatePickerDialog seeded from a calendar given through renderWithDate, and passes the
 * chosen date to every registered listener with a one-based month. The isDatePickerVisible flag is
 * set when the dialog is built and cleared on dismiss. While it is set, show does nothing and
 * onCreateDialog returns the existing dialog. Listeners are cleared on dismiss and when the view
 * is destroyed, so callers must register again before each showing.
 */
package au.com.brasazo.ui.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DateSelectionListener;
import android.support.v4.app.FragmentManager;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String TAG = "DATE_PICKER_DIALOG_FRAGMENT";
	private List<DateSelectionListener> selectedEvents = new ArrayList<DateSelectionListener>();
    private boolean isDatePickerVisible = false;
    private DatePickerDialog dialog;
	private Calendar calendar = Calendar.getInstance();

    /**
     * This only takes effect if called before the dialog is built. Until then the picker starts at
     * the current date from Calendar.getInstance.
     */
    public void renderWithDate(Calendar calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.selectedEvents.clear();
	}
	
	@Override
    public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
        // Because listeners are dropped here, a listener added for one showing never fires for the
        // next.
        this.selectedEvents.clear();
        dialog.dismiss();

        isDatePickerVisible = false;
	}

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call while the picker is up is ignored, so only one dialog is stacked.
        if (!isDatePickerVisible)
            super.show(manager, tag);
    }

    public void setOnDatePicked(DateSelectionListener listener) {
		this.selectedEvents.add(listener);
	}

    /**
     * If the flag is already set, the earlier dialog is returned unchanged, so a later
     * renderWithDate has no effect until a dismiss clears the flag.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the rendered calendar date as the default date in the picker
        if (!isDatePickerVisible) {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            dialog = new DatePickerDialog(getActivity(), this, year, month, day);

            isDatePickerVisible = true;
        }

        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Notify listeners; the picker's month is zero-based
		if (selectedEvents != null) {
			for (DateSelectionListener listener : selectedEvents) {
				// For example, March arrives as 2 and listeners receive 3.
				listener.onDateSelected(view, year, month + 1, day);
			}
		}
    }
}
