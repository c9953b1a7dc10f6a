/*
 * Click handler that opens the add-a-file fragment's date picker dialog. The clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

public final class DatePickerClickListener implements View.OnClickListener {
    final AddAFileFragment fragment;

    public DatePickerClickListener(AddAFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.showDatePickerDialog();
    }
}
