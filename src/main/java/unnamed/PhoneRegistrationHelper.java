/*
 * Starts a mobile number registration or a profile save, each behind a progress dialog the user
 * cannot cancel. The dialog closes only when the wrapping callback receives the result.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import au.com.brasazo.models.UserProfile;

public final class PhoneRegistrationHelper {
    public static void registerPhone(Context context, Activity activity, String phoneNumber, LoginMfaApi requestProviderFactory, SuccessCallback successCallback) {
        // The number is sent with one leading "+" removed, and the result goes through a
        // dismissing callback.
        requestProviderFactory.registerMobileNumber(context, stripPlus(phoneNumber), withProgress(activity, successCallback, "Registering mobile number"));
    }

    public static void savePhone(Context context, Activity activity, String phoneNumber, ProviderApi userProfileProviderFactory, ValueCallback<UserProfile> callback) {
        UserProfile userProfile = new UserProfile();
        // Only phoneNumber is set on the new profile, and unlike in registerPhone, the number
        // keeps any leading "+".
        userProfile.phoneNumber = phoneNumber;
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        progressDialog.setMessage("Saving mobile number");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        DismissingResponseCallback dismissingResponseCallback = new DismissingResponseCallback(progressDialog, callback);
        userProfileProviderFactory.createProfile(context, userProfile, dismissingResponseCallback);
    }

    /**
     * The dialog is shown before it gets its message. Cancelling is turned off both for the back
     * key and for touches outside the dialog, so only the returned callback closes it.
     */
    public static SuccessCallback withProgress(Activity activity, SuccessCallback successCallback, String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return new DismissingCallback(progressDialog, successCallback);
    }

    public static String stripPlus(String phoneNumber) {
        // Removes a single leading plus: "+123" gives "123" and "++123" gives "+123". A null
        // number throws NullPointerException.
        return phoneNumber.startsWith("+") ? phoneNumber.substring(1) : phoneNumber;
    }
}
