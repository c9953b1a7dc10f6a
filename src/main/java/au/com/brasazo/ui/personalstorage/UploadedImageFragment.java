/*
 * Shows one stored file in a DocumentContentView and offers edit and delete actions through dialog
 * fragments. The file is either a paged document or a bitmap. Arguments from newInstance supply
 * the content id, URL, title, comment and ingested flag, and onSaveInstanceState keeps small
 * contents so onViewCreated can redisplay them without reloading. Dialogs found by tag are rebound
 * to this fragment in onCreateView and released in onDestroyView, so a dialog that survives
 * recreation reports to the new fragment. Results from the delete and update progress dialogs
 * arrive in the two onNetworkProgressDialogUpdate callbacks, keyed by the "TAG" entry of their
 * bundle.
 */
package au.com.brasazo.ui.personalstorage;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.R;
import au.com.brasazo.models.Document;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.DeleteDocumentProgressDialog;
import au.com.brasazo.ui.personalstorage.fragments.EditDialogFragment;
import au.com.brasazo.ui.personalstorage.fragments.UpdateFileProgressDialogFragment;
import au.com.brasazo.ui.views.DocumentContentView;

import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ButtonDialogClickListener;
import unnamed.ErrorDetails;
import unnamed.DataInvalidationManager;
import android.support.v4.app.FragmentManager;
import unnamed.ActivityHost;
import unnamed.NetworkProgressListener;
import unnamed.TitleAndNoteUpdateListener;
import unnamed.DialogUtils;

public class UploadedImageFragment extends RoboFragment implements NetworkProgressListener, TitleAndNoteUpdateListener, ButtonDialogClickListener {


    @Inject Application appContext;
    @InjectView(R.id.documentContentView) DocumentContentView documentContentView;

    /**
     * Tag used to show, rebind and unbind the delete confirmation, and checked in
     * onButtonDialogClick to tell its clicks apart.
     */
    private static final String DIALOG_DELETE = "Dialog Delete";

    /**
     * Larger contents are not kept in the saved state, which must stay well under the binder
     * transaction limit; the restored view loads them again.
     */
    private static final int MAX_SAVED_BYTES = 256 * 1024;

    private UpdateFileProgressDialogFragment updateTitleAndNoteProgressDialog;
    private EditDialogFragment editDialogFragment;
    private DeleteDocumentProgressDialog deleteDocumentProgressDialog;
    /**
     * Title shown in the action bar; it starts from the arguments and is replaced by a saved title
     * or a successful rename.
     */
    private String mWindowTitle;
    /**
     * Current note and its id, or null when the file has none; it is created on the first
     * successful note update.
     */
    private Document.Comment mComment;
    private String mLetterContentId;
    private String mLetterContentUrl;
    private boolean mIsIngested;

    @Inject DataInvalidationManager dataSyncManager;

    /**
     * Packs every value into the argument bundle rather than fields, so onCreate can read them
     * again after the system recreates the fragment.
     */
    public static UploadedImageFragment newInstance(String contentId, String contentUrl,  String windowTitle, Document.Comment comment, boolean isIngested) {
        UploadedImageFragment fragment = new UploadedImageFragment();
        Bundle args = new Bundle();
        args.putString("contentId", contentId);
        args.putString("contentUrl", contentUrl);
        args.putString("windowTitle", windowTitle);
        args.putParcelable("comment", comment);
        args.putBoolean("isIngested", isIngested);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Arguments are read first so that a saved title, checked next, can override the one
        // passed in.
        if (getArguments() != null) {
            mLetterContentId = getArguments().getString("contentId");
            mLetterContentUrl = getArguments().getString("contentUrl");
            mWindowTitle = getArguments().getString("windowTitle");
            mComment = getArguments().getParcelable("comment");
            mIsIngested = getArguments().getBoolean("isIngested");
        }

        if (savedInstanceState != null) {
            // An empty saved title is ignored, leaving the argument title in place.
            if (savedInstanceState.containsKey("windowTitle") && savedInstanceState.getString("windowTitle").length() > 0) {
                mWindowTitle = savedInstanceState.getString("windowTitle");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on each resume because the action bar is shared with other
        // screens of the activity.
        updateTitle();
    }

    private void updateTitle() {
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setTitle(mWindowTitle);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {

        // Re-bind to dialog if exists
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Rebinding passes this fragment as the click listener for the two alert dialog tags,
        // which onDestroyView unbinds again.
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);
        AlertDialogFragment.rebind(fm, DIALOG_DELETE, this);

        // Each progress or edit dialog that outlived the previous view is found by tag and pointed
        // at this instance; a null result means none is showing.
        deleteDocumentProgressDialog = (DeleteDocumentProgressDialog) fm.findFragmentByTag(DeleteDocumentProgressDialog.TAG);
        if (deleteDocumentProgressDialog != null) {
            deleteDocumentProgressDialog.setListener(this);
        }

        editDialogFragment = (EditDialogFragment) fm.findFragmentByTag("EDIT_DIALOG");
        if (editDialogFragment != null) {
            editDialogFragment.setListener(this);
        }

        updateTitleAndNoteProgressDialog = (UpdateFileProgressDialogFragment)fm.findFragmentByTag(UpdateFileProgressDialogFragment.TAG);
        if (updateTitleAndNoteProgressDialog != null) {
            updateTitleAndNoteProgressDialog.setListener(this);
        }

        View view = inflater.inflate(R.layout.fragment_document_view, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide global tabs
        ((ActivityHost) getActivity()).getUIController().setActive(false);

        // A saved state is only used when it holds displayable content; otherwise the file is
        // fetched again from its URL.
        if (savedInstanceState != null) {
            // Restore either the saved document payload or the saved bitmap
            if (savedInstanceState.containsKey("mimeType") && savedInstanceState.containsKey("payload")) {
                Map<String, String> headers = new HashMap<>();
                // The saved MIME type is passed as a Content-Type header with status 200, together
                // with the saved bytes.
                headers.put("Content-Type", savedInstanceState.getString("mimeType"));
                if (savedInstanceState.containsKey("currentPage")) {
                    // The page is set before reportError so the document reopens on the page
                    // that was saved.
                    documentContentView.currentPage = savedInstanceState.getInt("currentPage");
                }
                documentContentView.reportError(new ErrorDetails(200, savedInstanceState.getByteArray("payload"), headers));
            } else if (savedInstanceState.containsKey("bitmap")) {
                byte[] bitmapBytes = savedInstanceState.getByteArray("bitmap");
                // The saved JPEG bytes are decoded back into a Bitmap and shown directly, with no
                // network request.
                documentContentView.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                documentContentView.showImage();
            } else {
                documentContentView.load(mLetterContentUrl);
            }
        } else {
            documentContentView.load(mLetterContentUrl);
        }

    }

    @Override
    public void onDestroyView() {
        // The tab controller that was switched off in onViewCreated is switched back on here.
        if (getActivity() != null) {
            ((ActivityHost) getActivity()).getUIController().setActive(true);
        }
        // Listeners are cleared so dialogs that outlive this view do not call into a fragment
        // without a view.
        if (deleteDocumentProgressDialog != null) {
            deleteDocumentProgressDialog.setListener(null);
        }
        if (editDialogFragment != null) {
            editDialogFragment.setListener(null);
        }
        if (updateTitleAndNoteProgressDialog != null) {
            updateTitleAndNoteProgressDialog.setListener(null);
        }
        if (documentContentView != null) {
            documentContentView.releaseResources();
            // Requests still queued on the view's HTTP stack are cancelled, using the view itself
            // as the cancel tag.
            if (documentContentView.httpStack != null) {
                documentContentView.httpStack.cancelAll(documentContentView);
            }
        }
        AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");
        AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), DIALOG_DELETE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The view is cancelled once more when the fragment itself is destroyed, not only its
        // view.
        if (documentContentView != null) {
            documentContentView.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        // Home goes back, edit and delete open their dialogs, and any other item falls through to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            case R.id.action_edit:
                showEditdialog();
                handled = true;
                break;
            case R.id.action_delete:
                showDeleteConfirmation();
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each piece is saved separately, and onViewCreated restores it in order: payload, then
        // bitmap, then reload.
        if (documentContentView != null) {
            if (documentContentView.document != null) {
                byte[] payload = documentContentView.memStream.get_data();
                // Empty payloads and ones over 262144 bytes are skipped, keeping the bundle small.
                if (payload != null && payload.length > 0 && payload.length <= MAX_SAVED_BYTES) {
                    outState.putByteArray("payload", payload);
                }
                // The page is saved even when the payload was too large, but it is only used on
                // restore when the payload exists.
                outState.putInt("currentPage", documentContentView.readerController.getCurrentPage());
            }
            if (documentContentView.bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // A bitmap is stored as JPEG at quality 80. The compressed size, not the bitmap's
                // memory size, is what is compared with the limit.
                documentContentView.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                if (stream.size() <= MAX_SAVED_BYTES) {
                    outState.putByteArray("bitmap", stream.toByteArray());
                }
            }
            // The MIME type is saved whenever it is known, but restore uses it only together with
            // a payload.
            if (documentContentView.contentType != null) {
                outState.putString("mimeType", documentContentView.contentType);
            }
        }
        if (mWindowTitle != null) {
            outState.putString("windowTitle", mWindowTitle);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.document_view, menu);
    }

    private void showDeleteConfirmation() {
        // 1048832: positive (256) and negative (1048576) buttons
        DialogUtils.showButtonDialog(getActivity().getSupportFragmentManager(), DIALOG_DELETE, "Delete file",
                "This file will be removed from your digital mailbox.", 1048832, this);
    }

    private void showEditdialog() {
        // A new edit dialog is created only when none is attached, so repeated taps do not stack
        // dialogs.
        if (editDialogFragment == null || !editDialogFragment.isAdded()) {
            // Comment id and text are passed as null when the file has no note yet.
            editDialogFragment = EditDialogFragment.newInstance(mLetterContentId, mComment != null ? mComment.id : null, mWindowTitle, mComment != null ? mComment.comment : null, mIsIngested);
            editDialogFragment.setListener(this);
            editDialogFragment.show(getActivity().getSupportFragmentManager(), "EDIT_DIALOG");
        }

    }

    @Override
    public void onButtonDialogClick(Dialog dialogInterface, String tag, int button, android.os.Bundle data) {
        // Only the positive button of the delete dialog starts deletion. The negative button
        // dismisses the dialog whatever its tag.
        if (tag.equals(DIALOG_DELETE) && button == 256) {
            deleteFile();
        } else if (button == 1048576) {
            dialogInterface.dismiss();
        }
    }

    private void deleteFile() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The progress dialog does the deletion for this content id and reports back through the
        // NetworkProgressListener callbacks.
        deleteDocumentProgressDialog = DeleteDocumentProgressDialog.newInstance(mLetterContentId, "deleting...");
        deleteDocumentProgressDialog.setListener(this);
        deleteDocumentProgressDialog.show(fm, DeleteDocumentProgressDialog.TAG);
    }

    @Override
    public void onNetworkProgressDialogUpdateSuccess(String tag, Bundle bundle) {
        // The "TAG" entry of the bundle, not the tag argument, decides which operation finished.
        if (bundle.containsKey("TAG")) {
            String progressTag = bundle.getString("TAG");
            if (progressTag.equals(DeleteDocumentProgressDialog.TAG)) {
                // After a delete the cached data is invalidated and the screen is closed, since
                // its file no longer exists.
                DialogUtils.showMessage(getActivity(),"You have deleted a file.",1);
                dataSyncManager.invalidateData();
                getActivity().onBackPressed();
            } else if (progressTag.equals(UpdateFileProgressDialogFragment.TAG)) {
                // Tracks whether the title or note changed, so cached data is only invalidated
                // after a real change.
                boolean invalidateData  = false;
                if (bundle.containsKey("title")) {
                    String title = bundle.getString("title");
                    // An empty returned title leaves the current title and action bar unchanged.
                    if (title.length() > 0) {
                        mWindowTitle = title;
                        updateTitle();
                        invalidateData = true;
                    }
                }
                if (bundle.containsKey("note")) {
                    // When there was no note before, a new comment is created with the id from the
                    // update result, so later edits refer to it.
                    if (mComment == null) {
                        mComment = new Document.Comment();
                        mComment.id = bundle.getString("commentId");
                    }
                    mComment.comment = bundle.getString("note");
                    invalidateData = true;
                }
                // The success message is shown even when neither title nor note was present in the
                // result.
                DialogUtils.showMessage(getActivity(),appContext.getString(R.string.file_updated_success),1);
                if (invalidateData) {
                    dataSyncManager.invalidateData();
                }
            }
        }
    }

    @Override
    public void onNetworkProgressDialogUpdateError(int error, String errorTitle, String errorData, Bundle bundle) {
        // Used when the bundle has no "TAG" entry or the tag matches neither operation.
        String errorMessage = "Unknown error";
        if (bundle.containsKey("TAG")) {
            String progressTag = bundle.getString("TAG");
            if (progressTag.equals(DeleteDocumentProgressDialog.TAG)) {
                errorMessage = "Error deleting file, please try again.";
            } else if (progressTag.equals(UpdateFileProgressDialogFragment.TAG)) {
                errorMessage = appContext.getResources().getString(R.string.file_updated_failure);
            }
        }
        DialogUtils.showMessage(getActivity(),errorMessage,1);
    }

    @Override
    public void onUpdateTitleAndNote(String contentId, String title, String note, String commentId) {
        // Runs the title and note update in a progress dialog unless one is already attached. Its
        // result comes back through onNetworkProgressDialogUpdateSuccess or
        // onNetworkProgressDialogUpdateError.
        if (updateTitleAndNoteProgressDialog == null || !updateTitleAndNoteProgressDialog.isAdded()) {
            updateTitleAndNoteProgressDialog = UpdateFileProgressDialogFragment.newInstance(contentId, title, note, commentId);
            updateTitleAndNoteProgressDialog.setListener(this);
            updateTitleAndNoteProgressDialog.show(getActivity().getSupportFragmentManager(), UpdateFileProgressDialogFragment.TAG);
        }
    }

}
