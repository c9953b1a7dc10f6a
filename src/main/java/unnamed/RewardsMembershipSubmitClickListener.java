/*
 * On submit, validates the membership number field with a CheckDigitValidator. A passing result
 * saves the number and records the click. Otherwise the errors are joined one per line, shown in
 * an error dialog and reported to the tracker.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.RewardsMembershipFormFragment;

import java.util.List;

public final class RewardsMembershipSubmitClickListener implements View.OnClickListener {
    public RewardsMembershipSubmitClickListener(RewardsMembershipFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        boolean isValid = true;
        String errors = "";
        List list = fragment.validateField(fragment.membershipNumberEditText, new Validator[]{new CheckDigitValidator()});
        // A null or empty error list counts as valid; otherwise each message is followed by a
        // newline, so errors "a" and "b" give "a\nb\n".
        if (list == null || list.size() <= 0) {
            isValid = true;
        } else {
            isValid = false;
            for (Object append : list) {
                errors = errors + (String) append + "\n";
            }
        }
        if (isValid) {
            fragment.saveMembershipDetails(fragment.membershipNumberEditText.getText().toString());
            fragment.trackOmnitureClick();
            return;
        }
        DialogUtils.showErrorDialog(fragment.getActivity(), "Error", errors, null);
        fragment.tracker.trackError("add rewards partner", "settings", errors);
    }

    private final RewardsMembershipFormFragment fragment;
}
