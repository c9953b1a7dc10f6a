/*
 * Checkbox handler that shows the treat-as-bill group while checked and hides it otherwise. The
 * values 0 and 8 are View.VISIBLE and View.GONE, so the hidden group takes no space.
 */
package unnamed;

import android.widget.CompoundButton;

import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

public final class TreatAsBillCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddAFileFragment fragment;

    public TreatAsBillCheckListener(AddAFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.treatAsBillGroup.setVisibility(isChecked ? 0 : 8);
    }
}
