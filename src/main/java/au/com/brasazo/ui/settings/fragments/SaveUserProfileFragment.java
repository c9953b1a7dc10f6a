/*
 * Shows a non-cancelable "Saving changes" dialog while it sends a profile update, keeping itself
 * across configuration changes. The original and updated profiles come from the arguments on first
 * creation. onCreateDialog posts SaveProfileRunnable2 only when no request is in flight, and
 * doSaveChanges calls transferProfile with this fragment as the ValueCallback. On either result
 * the dialog is dismissed and mListener is told. On success the returned profile is also stored in
 * AuthManager. setCallbacks must have been called before a result arrives, because mListener is
 * used without a null check.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import au.com.brasazo.models.UserProfile;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AuthManager;
import unnamed.ProviderApi;
import unnamed.SaveProfileRunnable2;
import unnamed.UserProfileSaveListener;
import unnamed.ValueCallback;

/**
 * Modal dialog.
 */
public class SaveUserProfileFragment extends RoboDialogFragment  implements ValueCallback<UserProfile>
{
    public static final String TAG = "SAVE_USER_PROFILE_DIALOG";

    @Inject ProviderApi consumerClient;
    @Inject AuthManager authManager;

    private Dialog mDialog;

    private UserProfile mOriginalUserProfile;
    private UserProfile mUpdatedUserProfile;
    private UserProfileSaveListener mListener;
    private boolean inFlight;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Retention keeps both profiles, inFlight and the listener when the activity is recreated.
        setRetainInstance(true);

        // Arguments are read only on a fresh start. Each key is checked separately, so a missing
        // one leaves that profile null.
        if (savedInstance == null)
        {
            if (getArguments() != null && getArguments().containsKey("originalUserProfile"))
            {
                mOriginalUserProfile = getArguments().getParcelable("originalUserProfile");
            }
            if (getArguments() != null && getArguments().containsKey("updatedUserProfile"))
            {
                mUpdatedUserProfile = getArguments().getParcelable("updatedUserProfile");
            }
        }
    }

    public void setCallbacks(UserProfileSaveListener cb) {
        this.mListener = cb;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // keeps the retained dialog from being dismissed on configuration change
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Saving changes");

        mDialog = dialog;

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // Posting delays the save until after the dialog is built. inFlight stops a recreated
        // dialog from saving twice.
        if (!inFlight) {
            new Handler().post(new SaveProfileRunnable2(this));
        }

        return mDialog;
    }


    public final void doSaveChanges() {
        inFlight = true;

        consumerClient.transferProfile(this, mOriginalUserProfile, mUpdatedUserProfile, this);
    }

    @Override
    public void onResponse(UserProfile userProfile) {
        // The dialog is dismissed first, then the new profile is stored in AuthManager before the
        // listener runs, so the listener sees it already stored.
        mDialog.dismiss();
        authManager.setUserProfile(userProfile);
        mListener.onSaveSuccess(userProfile);
    }

    @Override
    public void onError(int statusCode, String message, String response) {
        mDialog.dismiss();
        mListener.onSaveFailure(statusCode, message, response);
    }

}
