/*
 * Shows a non-cancelable horizontal progress dialog while a FileUploadRequest is sent through
 * DocumentApi, then reports the outcome to an UploadListener. The fragment is retained, and
 * onCreateDialog starts the upload only once per instance. Progress arrives as IntEvent posts on
 * the MessageBus, which is registered in onResume. onResponse and onError record completion flags
 * that are saved and restored, so setCallbacks can replay the result to a listener attached after
 * the upload ended. When the request names a destination folder, a finished upload is handed to
 * storeDocument instead of being reported as success at once.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import au.com.brasazo.models.Document;
import au.com.brasazo.ui.personalstorage.FileUploadRequest;

import com.google.inject.Inject;

import java.net.HttpURLConnection;

import roboguice.fragment.RoboDialogFragment;

import unnamed.BundleValues;
import unnamed.DocumentApi;
import unnamed.EnabledHandler;
import unnamed.IntEvent;
import unnamed.ItemCallback;
import unnamed.MessageBus;
import unnamed.RequestDispatcher;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.UploadCallback;
import unnamed.UploadListener;

public class FileUploadingDialog extends RoboDialogFragment implements DialogInterface.OnKeyListener, ItemCallback<Document> {

    public static final String TAG = "FILE_UPLOADING_DIALOG";
    @Inject
    MessageBus messageBus;
    @Inject
    DocumentApi documentClient;
    @Inject
    RequestDispatcher httpStack;
    @Inject
    Application appContext;

    private Dialog mDialog;
    /**
     * Latest progress event, kept so a rebuilt or resumed dialog can show the same progress
     * instead of restarting at zero.
     */
    private IntEvent lastEvent;

    private FileUploadRequest mRequest;
    /**
     * Non-null once an upload has started; its enabled flag decides whether onResponse still acts,
     * and onError and cancelUpload clear it.
     */
    public EnabledHandler mUploadThreadHandler;

    private UploadListener mListener;

    /**
     * The outcome fields below are written in onSaveInstanceState and read back in onCreate;
     * setCallbacks uses them to replay a finished result.
     */
    public boolean isUploadSuccess;
    private boolean isUploadCompleted;
    public int uploadStatesCode;
    public String uploadStatesMsg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mRequest and mUploadThreadHandler across activity
        // recreation, so the check in onCreateDialog sees the handler and does not start a second
        // upload.
        setRetainInstance(true);

        BundleValues values = new BundleValues(savedInstanceState, getArguments());
        isUploadCompleted = values.getBoolean("isUploadCompleted");
        isUploadSuccess = values.getBoolean("isUploadSuccess");
        uploadStatesCode = values.getInt("uploadStatesCode");
        uploadStatesMsg = values.getString("uploadStatesMsg");

        // The request is read only on a fresh creation; when restoring from saved state mRequest
        // stays null, so onCreateDialog starts no upload.
        if(savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("request")) {
                mRequest = getArguments().getParcelable("request");
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static FileUploadingDialog newInstance() {
        FileUploadingDialog d = new FileUploadingDialog();
        return d;
    }
    public static FileUploadingDialog newInstance(FileUploadRequest request) {
        FileUploadingDialog d = new FileUploadingDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request", request);
        d.setArguments(bundle);
        return d;
    }

    /**
     * If the upload already finished before this listener was attached, the stored outcome is
     * delivered at once, so a late-attached listener still hears the result.
     */
    public void setCallbacks(UploadListener listener) {
        mListener = listener;

        if (isUploadCompleted) {
            if (isUploadSuccess) callParentOnSuccess();
            else callParentOnFailure();
        }
    }

    @Override
    public void onResponse(Document document) {
        if (mUploadThreadHandler == null || mUploadThreadHandler.enabled) {
            // a cancelled upload disables its handler, so a late response is ignored here
            isUploadCompleted = true;
            isUploadSuccess = true;

            // With a non-empty destination folder id, the uploaded content is filed into that
            // folder by storeDocument and the method returns without calling callParentOnSuccess;
            // otherwise success is reported directly.
            if (mRequest.destinationFolder != null
                    && !StringUtils.isEmpty(mRequest.destinationFolder.id)) {
                documentClient.storeDocument(this,
                        mRequest.destinationFolder != null ? mRequest.destinationFolder.id : "",
                        document.contentId, new UploadCallback(this));
                return;
            }
            callParentOnSuccess();
        }
    }

    public final void callParentOnFailure() {
        if (mListener != null) mListener.onUploadFailed(uploadStatesCode, uploadStatesMsg);
    }
    public final void callParentOnSuccess() {
        if (mListener != null) mListener.onUploadCompleted();
    }

    @Override
    public void onError(int responseCode, String msgBody, String errorBody) {
        if (mUploadThreadHandler != null) {
            mUploadThreadHandler.enabled = false;
            mUploadThreadHandler = null;
        }
        isUploadCompleted = true;
        isUploadSuccess = false;
        uploadStatesCode = responseCode;
        uploadStatesMsg = "An error occurred during upload:\n"
                + msgBody + "\nPlease try again later.";

        callParentOnFailure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress is clamped below 100: an event value of 100 displays as 99, while 42 displays
        // as 42.
        if (mDialog != null && lastEvent != null)
            ((ProgressDialog) mDialog).setProgress(lastEvent.value < 99 ? lastEvent.value : 99);
        messageBus.register(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentProgress", ((ProgressDialog)mDialog).getProgress());
        outState.putBoolean("isUploadSuccess", isUploadSuccess);
        outState.putBoolean("isUploadCompleted", isUploadCompleted);
        outState.putInt("uploadStatesCode", uploadStatesCode);
        outState.putString("uploadStatesMsg", uploadStatesMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageBus != null) messageBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained fragment's dialog from being dismissed
        // when its view is torn down during recreation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setTitle("Uploading File");
        ((ProgressDialog) mDialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(this);

        // A dialog rebuilt after recreation starts from the last known progress rather than zero.
        if (lastEvent != null)
            ((ProgressDialog) mDialog).setProgress(lastEvent.value < 99 ? lastEvent.value : 99);

        // Starts only when a request exists and no handler has been created yet, so a rebuilt
        // dialog on the retained instance does not upload twice.
        if (mRequest != null && mUploadThreadHandler == null)
            startUpload();

        return mDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key; together with setCancelable(false) the user cannot
        // close the dialog. Other keys are passed on.
        return keyCode == KeyEvent.KEYCODE_BACK;  // swallow the back key while uploading
    }

    /**
     * Cancels requests tagged with this fragment, disables the handler so a late onResponse is
     * ignored, reports the cancel with code HTTP_OK and a fixed message, then dismisses. It needs
     * both mUploadThreadHandler and mListener to be non-null.
     */
    private void cancelUpload() {
        httpStack.cancelAll(this);
        mUploadThreadHandler.enabled = false;
        mUploadThreadHandler = null;

        mListener.onUploadFailed(HttpURLConnection.HTTP_OK, "Upload cancelled.");
        dismiss();
    }

    private void startUpload() {
        // The handler is bound to the main looper and passed to uploadDocument with this fragment
        // as the result callback.
        mUploadThreadHandler = new EnabledHandler(Looper.getMainLooper());
        documentClient.uploadDocument(this, mUploadThreadHandler, mRequest, this);
    }

    /**
     * Receives progress posts from the MessageBus; the event is stored first so onResume and
     * onCreateDialog can restore it, then shown with the same 99 cap.
     */
    @Subscribe2
    public void onUploadProgress(IntEvent event) {
        lastEvent = event;
        ((ProgressDialog) mDialog).setProgress(event.value < 99 ? event.value : 99);
        ((ProgressDialog)mDialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

}
