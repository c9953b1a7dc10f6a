package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class ValidationUtils {
    /**
     * Runs every validator without stopping early, giving one message per failure in array order.
     * An override text wins.
     */
    public static List<String> validate(EditText editText, Validator[] validatorArr, boolean z) {
        List<String> arrayList = new ArrayList();
        for (Validator validator : validatorArr) {
            if (!validator.isValid(editText.getText().toString())) {
                String charSequence = editText.getHint() != null ? editText.getHint().toString() : "";
                if (!StringUtils.isEmpty(validator.getText())) {
                    arrayList.add(validator.getText());
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Otherwise, when z is true the hint leads the message, e.g. "Membership
                    // number must be six digits".
                    stringBuilder.append(z ? charSequence + " " : "");
                    stringBuilder.append(validator.getErrorMessage());
                    arrayList.add(stringBuilder.toString());
                }
            }
        }
        return arrayList;
    }
}
