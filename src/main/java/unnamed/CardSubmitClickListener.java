/*
 * Validates the five credit card fields on submit, gathering every error into one bulleted message
 * shown in a dialog; only when no field fails does it track the click and call saveCardDetails.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

import java.util.List;

public final class CardSubmitClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        // Array order sets the order of messages in the dialog, and the loop bound of 5 must match
        // its length.
        EditText[] textFields = { this.fragment.cardNumberEditText, this.fragment.expMonthEditText, fragment.yearEditText, fragment.cvvEditText, fragment.cardNicknameEditText };
        boolean valid = true;
        String errorMessage = "";
        List errors;

        for(int i=0; i < 5; i++) {
            EditText e = textFields[i];
            // Validators are chosen by hint text or view id, not by array slot: hint "Card
            // number", hint "MM", one id, and NotEmptyValidator for all others, so changing a
            // field's hint changes which rules apply.
            if("Card number".equals(e.getHint().toString())) {
                Validator[] validators = new Validator[2];
                validators[0] = new CreditCardValidator();
                validators[1] = new NotEmptyValidator();
                errors = this.fragment.validateField(e, validators);
            } else if("MM".equals(e.getHint().toString())) {
                Validator[] validators = new Validator[3];
                validators[0] = new NotEmptyValidator();
                validators[1] = new NumericValidator();
                validators[2] = new NumericRangeValidator(1, 12);
                errors = this.fragment.validateField(e, validators);
            } else if(e.getId() == 2131624011) {
                Validator[] validators = new Validator[1];
                validators[0] = new LengthValidator(20, false);
                errors = this.fragment.validateField(e, validators);
            } else {
                Validator[] validators = new Validator[1];
                validators[0] = new NotEmptyValidator();
                errors = this.fragment.validateField(e, validators);
            }
            // Every field is checked even after a failure, so all messages accumulate; e.g. errors
            // "A" and "B" give " - A\n - B\n".
            if(errors != null && errors.size() > 0) {
                // display all errors as bullet points.
                for (Object e1s : errors) {
                    errorMessage += " - " + (String) e1s + "\n";
                }
                valid = false;
            }

        }
        if(!valid) {
            DialogUtils.showListDialog(this.fragment.getActivity(), "Error", errorMessage, null);
            return;
        }


        this.fragment.trackOmnitureButtonClick("submit");
        this.fragment.saveCardDetails();
    }

    public CardSubmitClickListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
