/*
 * Base for progress dialogs that run one network request. The fragment is retained and shows a
 * dialog that cannot be cancelled. onCreate posts a SubmitRunnable built with this fragment to a
 * Handler. Subclasses implement onSubmit to start their request. dismissDialogResponse marks the
 * request in flight and returns a NetworkProgressCallback bound to this fragment. The back key is
 * swallowed, so only code can close the dialog.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import roboguice.fragment.RoboDialogFragment;

import unnamed.NetworkProgressCallback;
import unnamed.NetworkProgressListener;
import unnamed.SubmitRunnable;
import unnamed.VoidCallback;

abstract public class AbstractNetworkProgressDialogFragment extends RoboDialogFragment implements DialogInterface.OnKeyListener {

    public static final String TAG = "NETWORK_PROGRESS_DIALOG";

    public Dialog mDialog;
    public NetworkProgressListener mListener;
    public boolean inFlight;

    private String mDefaultMessage = "Updating...";

    public String getDefaultMessage() {
        return mDefaultMessage;
    }

    public void setDefaultMessage(String afterMessage) {
        this.mDefaultMessage = afterMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps inFlight, mListener and mDialog across configuration
        // changes, and onDestroyView relies on it to keep the dialog up.
        setRetainInstance(true);

        Handler h = new Handler();
        // The runnable is queued rather than run at once, so it executes only after onCreate,
        // including a subclass's override, has returned.
        h.post(new SubmitRunnable(this));
    }

    public void setListener(NetworkProgressListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroyView() {
        // If we are using retained mode, we do not want the dialog to be automatically dismissed
        // if the device is rotated, which is the default. Adding the following lines of code
        // detach the dialog from the activity which otherwise causes the auto-popdown.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new ProgressDialog(getActivity());
        ((ProgressDialog) mDialog).setMessage(getDefaultMessage());

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(this);
        mDialog.show();

        return mDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Together with setCancelable(false), this keeps the
        // dialog open until code dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    abstract public void onSubmit();

    /**
     * Sets inFlight before handing out the callback. The params Bundle given to the callback
     * starts empty.
     */
    protected VoidCallback dismissDialogResponse()
    {
        inFlight = true;
        Bundle params = new Bundle();

        VoidCallback cb;
        cb = new NetworkProgressCallback(this, params);
        return cb;
    }
}
