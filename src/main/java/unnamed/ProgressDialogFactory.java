/*
 * Builds a please-wait progress dialog that neither the back key nor an outside touch can cancel.
 * It is returned unshown, so the caller must show it and later dismiss it.
 */
package unnamed;

import au.com.brasazo.R;
import android.app.Activity;
import android.app.ProgressDialog;

public final class ProgressDialogFactory {
    public static ProgressDialog createProgressDialog(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
