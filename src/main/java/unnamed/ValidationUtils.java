/*
 * Runs every validator against an EditText's current text and collects one message per failure, in
 * validator order. A validator's non-empty override text is used as is, and an empty list means
 * the field passed.
 */
package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public final class ValidationUtils {
    public static List<String> validate(EditText editText, Validator[] validators, boolean prefixWithHint) {
        List<String> arrayList = new ArrayList();
        for (Validator validator : validators) {
            if (!validator.isValid(editText.getText().toString())) {
                // A missing hint becomes the empty string, so prefixing then yields just a leading
                // space.
                String hint = editText.getHint() != null ? editText.getHint().toString() : "";
                if (!StringUtils.isEmpty(validator.getText())) {
                    arrayList.add(validator.getText());
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Otherwise, when prefixWithHint is true the hint leads the message, e.g. "Membership
                    // number must be six digits".
                    stringBuilder.append(prefixWithHint ? hint + " " : "");
                    stringBuilder.append(validator.getErrorMessage());
                    arrayList.add(stringBuilder.toString());
                }
            }
        }
        return arrayList;
    }
}
