/*
 * Progress dialog that asks the document API to store one document into one folder. newInstance
 * puts the folder id, document id and message into the arguments; onCreate copies the ids into
 * fields and hands the message to setDefaultMessage. onSubmit marks the request as in flight and
 * starts storeDocument with a callback that holds this dialog, and getParams returns the tag and
 * both ids in a fresh bundle.
 */
package au.com.brasazo.ui.common.dialogs;

import android.os.Bundle;

import com.google.inject.Inject;

import unnamed.DocumentApi;
import unnamed.StoreDocumentProgressCallback;

public class StoreDocumentToFolderProgressDialog extends AbstractNetworkProgressDialogFragment{

    public static String TAG = "STORE_DOC_TO_FOLDER_PROGRESS_DIALOG";

    private String documentId;
    private String folderId;

    @Inject
    DocumentApi documentClient;

    public static StoreDocumentToFolderProgressDialog newInstance(String folderId, String documentId, String dialogMessage) {
        StoreDocumentToFolderProgressDialog dialog = new StoreDocumentToFolderProgressDialog();

        Bundle args = new Bundle();
        args.putString("documentId", documentId);
        args.putString("folderId", folderId);
        args.putString("dialogMessage", dialogMessage);
        dialog.setArguments(args);

        return dialog;
    }
    @Override
    public void onCreate(Bundle bundle) {
       super.onCreate(bundle);

        // Without arguments both ids stay null and no default message is set.
        if(getArguments() != null) {
            documentId = getArguments().getString("documentId");
            folderId = getArguments().getString("folderId");
            setDefaultMessage(getArguments().getString("dialogMessage"));
        }
    }

    @Override
    public void onSubmit() {
        // Set before the request starts, so the flag is already true by the time any callback can
        // see this dialog.
        inFlight = true;
        StoreDocumentProgressCallback callback = new StoreDocumentProgressCallback(this);
        documentClient.storeDocument(this, folderId, documentId, callback);
    }

    public Bundle getParams() {
        Bundle bundle = new Bundle();
        bundle.putString("TAG",TAG);
        bundle.putString("documentId", documentId);
        bundle.putString("folderId", folderId);
        return bundle;
    }
}
