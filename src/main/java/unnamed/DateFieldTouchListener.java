/*
 * Opens a date picker when a date answer field is touched. The picker is seeded with the field's
 * current date or a default, and a DatePickedListener is attached that writes the chosen date back
 * to the field and its question. The picker lives on the adapter and is shared by all date fields.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import au.com.brasazo.ui.common.DatePickerFragment;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

final class DateFieldTouchListener implements View.OnTouchListener {

    final BrandServiceQuestionAdapter adapter;

    final EditText editText;

    DateFieldTouchListener(final BrandServiceQuestionAdapter adapter, final EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // While the picker is showing, further touches are consumed without opening another one.
        if (adapter.datePicker != null && adapter.datePicker.isVisible()) {
            return true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // start date picker
            if (adapter.datePicker == null || !adapter.datePicker.isAdded()) {
                adapter.datePicker = new DatePickerFragment();
            }
            final Calendar date = Calendar.getInstance();
            try {
                // Empty or unparseable field text goes to the catch below.
                final DateTime parsedDate = DateTime.parse(editText.getText().toString(), DateTimeFormat.forPattern("dd/MM/yyy"));
                date.setTime(parsedDate.toDate());
            } catch (final RuntimeException exception) {
                // If date string is in wrong format
                date.add(Calendar.YEAR, -30);
                // The fallback is 1 January thirty years back: a current year of Y gives 1 January
                // of Y-30.
                date.set(Calendar.DATE, 1);
                date.set(Calendar.MONTH, Calendar.JANUARY);
            }

            adapter.datePicker.renderWithDate(date);
            adapter.datePicker.setOnDatePicked(new DatePickedListener(adapter, editText));
            // getContext must be a FragmentActivity for this cast.
            adapter.datePicker.show(((FragmentActivity) adapter.getContext()).getSupportFragmentManager(), "DATE_PICKER_DIALOG_FRAGMENT");
        }
        // Returns true for every event, so the EditText does not handle the touch itself.
        return true;
    }
}
