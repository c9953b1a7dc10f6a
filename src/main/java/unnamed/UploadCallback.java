/*
 * Reports the outcome of a file upload's follow-up step to its FileUploadingDialog. Both outcomes
 * disable and drop the dialog's upload thread handler, then call the parent success or failure
 * hook.
 */
package unnamed;

import au.com.brasazo.ui.common.dialogs.FileUploadingDialog;

public final class UploadCallback implements SuccessCallback {
    final FileUploadingDialog dialog;

    public UploadCallback(FileUploadingDialog dialog) {
        this.dialog = dialog;

    }


    public final void onSuccess(int code,String title, String message) {
        if(this.dialog.mUploadThreadHandler != null) {
            this.dialog.mUploadThreadHandler.enabled = false;
            this.dialog.mUploadThreadHandler = null;
        }
        this.dialog.callParentOnSuccess();
    }
    public final void onError(int errorCode, String errorTitle, String errorDescription) {
        // On error, the failure flag, code and message are set first, so they are already in place
        // when callParentOnFailure runs; the fixed message says the upload worked but moving the
        // file into the folder failed.
        this.dialog.isUploadSuccess = false;
        this.dialog.uploadStatesCode = errorCode;
        this.dialog.uploadStatesMsg = "Your document was uploaded, however an error occurred while moving it into the selected folder.";
        if(this.dialog.mUploadThreadHandler != null) {
            this.dialog.mUploadThreadHandler.enabled = false;
            this.dialog.mUploadThreadHandler = null;
        }

        this.dialog.callParentOnFailure();
    }
}
