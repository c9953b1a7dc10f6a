/*
 * Shows one bill or letter whose id, URL, window title and parcelled model come from the fragment
 * arguments, and loads that URL into the content view. Menu actions lead to dialogs whose results
 * return through the listener interfaces. Editing goes from the edit dialog to
 * onUpdateTitleAndNote, then to an update progress dialog, and finally to
 * onNetworkProgressDialogUpdateSuccess, which patches contentObject in place. Deleting goes from a
 * confirm dialog to onButtonDialogClick, then to a delete progress dialog, and on success
 * invalidates cached data and navigates back. Subclasses supply isIngested and may override the
 * menu handlers.
 */
package au.com.brasazo.ui.docs;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.Document;
import au.com.brasazo.models.Folder;
import au.com.brasazo.models.Letter;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.DeleteDocumentProgressDialog;
import au.com.brasazo.ui.personalstorage.fragments.EditDialogFragment;
import au.com.brasazo.ui.personalstorage.fragments.UpdateFileProgressDialogFragment;
import au.com.brasazo.ui.views.DocumentContentView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.NetworkProgressListener;
import unnamed.ButtonDialogClickListener;
import unnamed.ItemListDialogListener;
import unnamed.MoveLetterIntoFolderCallback;
import unnamed.RejectListener;
import unnamed.DataInvalidationManager;
import unnamed.TitleAndNoteUpdateListener;
import android.support.v4.app.FragmentManager;
import unnamed.DialogUtils;
import unnamed.AnalyticsTracker;
import unnamed.DocumentApi;

public abstract class DocumentReaderFragment extends RoboFragment implements
		NetworkProgressListener, ButtonDialogClickListener,
		ItemListDialogListener, TitleAndNoteUpdateListener {

    /**
     * Tag of the cancel-schedule confirm dialog; this class only rebinds it to itself and never
     * shows it.
     */
    private static final String DIALOG_CANCELSCHEDULE = "cancel_schedule_dialog";
	/**
	 * Id sent with the edit, delete and store requests and recorded in analytics.
	 */
	public String contentId;
	private String contentUrl;


    /**
     * After onCreate with arguments this holds a Bill or a Letter; the update success handler
     * mutates it in place.
     */
    protected Parcelable contentObject;

    /**
     * Application context, used for string lookups and for starting the link viewer activity.
     */
    @Inject
    Application appContext;

	@Inject
	DocumentApi documentClient;

    @Inject
    public DataInvalidationManager dataSyncManager;

    @Inject
    AnalyticsTracker omnitureTracker;

	@InjectView(R.id.documentcontentwebview)
	DocumentContentView documentContentView;

	private final static String DIALOG_MARK_AS_PAID = "mark_paid_dialog";
	private final static String DIALOG_MARK_AS_UNPAID = "mark_unpaid_dialog";
	private final static String DIALOG_DELETE = "delete_dialog";
	private final static String DIALOG_CHOOSE_ATTACHMENT = "attachment_dialog";

	private String mWindowTitle;

	/**
	 * Restored from saved state only when the key is present; otherwise it stays 0.
	 */
	private int mDisplayedViewIndex = 0;

	private DeleteDocumentProgressDialog deleteDocumentProgressDialog;

    private UpdateFileProgressDialogFragment updateTitleAndNoteProgressDialog;

    protected EditDialogFragment editDialogFragment;

	/**
	 * When true, the store menu action does nothing.
	 */
	protected boolean isFromPersonalStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every content field stays null and the type check below is skipped.
        if (getArguments() != null) {
            mWindowTitle = getArguments().getString("windowTitle");
            contentId = getArguments().getString("contentId");
            contentUrl = getArguments().getString("contentUrl");
            contentObject = getArguments().getParcelable("contentObject");
            isFromPersonalStorage = getArguments().getBoolean("isFromPersonalStorage");
            // A missing parcelable is null and fails both instanceof tests, so it also throws.
            // Because of this check, the edit and update code can cast to Bill or Letter without
            // testing for other types.
            if (contentObject instanceof Bill || contentObject instanceof Letter)  {
                // okay
            } else {
                throw new ClassCastException("contentObject should be either Bill or Letter");
            }
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("displayedViewIndex")) {
            mDisplayedViewIndex = savedInstanceState.getInt("displayedViewIndex");
        }
        // Sets the action bar title from the argument value; updateTitle does nothing if there is
        // no activity or action bar.
        updateTitle();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied to the
		// root view.
		return inflater.inflate(R.layout.doc_fragment_reader, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// This super call must come first, because RoboFragment fills the @InjectView fields here;
		// documentContentView is used at the end of this method.
		super.onViewCreated(view, savedInstanceState);

		// Dialog fragments restored by the FragmentManager are found by the tags they were shown
		// with, and this fragment is set as their listener again so their results reach the
		// current instance.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);
        AlertDialogFragment.rebind(fm, DIALOG_DELETE, this);
        AlertDialogFragment.rebind(fm, DIALOG_CANCELSCHEDULE, this);

		// Kept in a field so that onDestroyView can detach the listener.
		deleteDocumentProgressDialog = (DeleteDocumentProgressDialog) fm.findFragmentByTag(DeleteDocumentProgressDialog.TAG);
		if(deleteDocumentProgressDialog != null) {
            deleteDocumentProgressDialog.setListener(this);
        }

        editDialogFragment = (EditDialogFragment) fm.findFragmentByTag("EDIT_DIALOG");
        if(editDialogFragment != null) {
            editDialogFragment.setListener(this);
        }

		updateTitleAndNoteProgressDialog = (UpdateFileProgressDialogFragment)
				fm.findFragmentByTag(UpdateFileProgressDialogFragment.TAG);
		if ( updateTitleAndNoteProgressDialog != null ) {
			updateTitleAndNoteProgressDialog.setListener(this);
		}

		// Starts loading the document as soon as the view exists; contentUrl is null if no
		// arguments were given.
		documentContentView.load(contentUrl);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Clears the listeners set in onViewCreated so that dialogs outliving this view do not
        // call back into it; they are bound again the next time a view is created.
        if (editDialogFragment != null) {
            editDialogFragment.setListener(null);
        }

		if (updateTitleAndNoteProgressDialog != null) {
			updateTitleAndNoteProgressDialog.setListener(null);
		}

		if(deleteDocumentProgressDialog != null) {
			deleteDocumentProgressDialog.setListener(null);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.doc_menu, menu);

		MenuItem editMenu = menu.findItem(R.id.main_menu_edit);
		MenuItemCompat.setShowAsAction(editMenu, 6);

		MenuItem storeMenu = menu.findItem(R.id.main_menu_store);
		MenuItemCompat.setShowAsAction(storeMenu, 12);

		MenuItem rejectMenu = menu.findItem(R.id.main_menu_reject);
		MenuItemCompat.setShowAsAction(rejectMenu, 6);

		MenuItem deleteMenu = menu.findItem(R.id.main_menu_delete);
		MenuItemCompat.setShowAsAction(deleteMenu, 12);

		MenuItem attachmentMenu = menu.findItem(R.id.main_menu_attachment);
		MenuItemCompat.setShowAsAction(attachmentMenu, 6);

		MenuItem linkMenu = menu.findItem(R.id.main_menu_link);
		MenuItemCompat.setShowAsAction(linkMenu, 6);

        // Both flags stay false for a Bill, so its attachment and link items are hidden; the
        // Document branch runs only for objects that are neither Letter nor Bill.
        boolean hasAttachment = false;
        boolean hasLink = false;
        if(contentObject instanceof Letter) {
            Letter letter = (Letter) contentObject;
            hasAttachment = letter.hasAttachment();
            hasAttachment = letter.hasInserts();
            hasLink = letter.hasLinks();
        } else if (!(contentObject instanceof Bill)) {
            if (contentObject instanceof Document) {
                Document document = (Document) contentObject;
                hasAttachment = document.hasAttachment();
                hasAttachment = document.hasInserts();
                hasLink = document.hasLinks();
            }
        }

		MenuItem attachmentMenuVisibility = menu.findItem(R.id.main_menu_attachment);
		MenuItem linkMenuVisibility = menu.findItem(R.id.main_menu_link);
		// Visibility is changed only when the inflated menu contains both items.
		if (attachmentMenuVisibility != null && linkMenuVisibility != null){
			attachmentMenuVisibility.setVisible(hasAttachment);
			linkMenuVisibility.setVisible(hasLink);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unmatched ids fall through to the superclass, and the home (up) item finishes the host
		// activity.
		int i = item.getItemId();
        boolean isHandled = true;
		if (i == R.id.main_menu_edit) {
			onEditMenuTap();

		} else if (i == R.id.main_menu_store) {
            onStoreMenu();

		} else if (i == R.id.main_menu_reject) {
			onRejectMenuTap();

		} else if (i == R.id.main_menu_delete) {
			onDeleteMenuTap();

		} else if (i == R.id.main_menu_link) {
			// The link and attachment items open the same chooser, which itself decides between
			// inserts and links.
			onAttachmentMenu();

		} else if (i == R.id.main_menu_attachment) {
			onAttachmentMenu();

		} else if (i == android.R.id.home) {
			getActivity().finish();
        }else {
            isHandled = super.onOptionsItemSelected(item);
        }
		return isHandled;
	}

    protected void onStoreMenu() {
        // Runs only for non-bills not opened from personal storage, and passes a null folder, so
        // saveLetterToFolder sends an empty folder id.
        if (!(contentObject instanceof Bill)) {
            if (!isFromPersonalStorage) {
                Folder folder = null;
                saveLetterToFolder(folder);
            }
        }
    }

    protected void onDeleteMenuTap() {
        // A Bill gets bill-specific dialog strings, while any other type gets the document
        // strings.
        int titleId = (contentObject instanceof Bill) ? R.string.bill_delete_dialog_title : R.string.document_delete_dialog_title;
        int questionId = (contentObject instanceof Bill) ? R.string.bill_delete_dialog_question : R.string.document_delete_dialog_question;

        // The tag DIALOG_DELETE is how onButtonDialogClick recognises this dialog's answer.
        DialogUtils.showConfirmDialog(getActivity().getSupportFragmentManager(), DIALOG_DELETE, appContext.getString(titleId),
                appContext.getString(questionId), 1048832,
                DocumentReaderFragment.this);
    }

    /**
     * Builds two parallel structures, with display names in tmp and URLs in the bundle keyed by
     * each entry's position as a string. For example, two inserts give the names at indexes 0 and
     * 1 and the URLs under keys "0" and "1". Inserts take precedence over links, and only one kind
     * is listed.
     */
    private void onAttachmentMenu() {
        String title = "";
        String links[];
        List<String> tmp = new ArrayList<String>();
        Bundle bundle = new Bundle();
        if(contentObject instanceof Letter) {
            Letter letter = (Letter)contentObject;
            if (letter.hasInserts()) {
                for (Letter.LetterInsert i : letter.inserts) {
                    bundle.putString("" + tmp.size(), i.url);
                    tmp.add(i.name);
                }
                title = "Attachments";
            } else if (letter.hasLinks()) {
                for (Letter.LetterLink i : letter.links) {
                    bundle.putString("" + tmp.size(), i.url);
                    tmp.add(i.title);
                }
                title = "Links";
            }
        } else if (!(contentObject instanceof Bill)) {
            if (contentObject instanceof Document) {
                Document document = (Document) contentObject;
                if (document.hasInserts()) {
                    for (Document.Insert i: document.inserts) {
                        bundle.putString(""+tmp.size(), i.url);
                        tmp.add(i.name);
                    }
                    title = "Attachments";
                } else if (document.hasLinks()) {
                    for (Document.Link i: document.links) {
                        bundle.putString(""+tmp.size(), i.url);
                        tmp.add(i.title);
                    }
                    title = "Links";
                }
            }
        }
        // Stays empty for a Bill or for content without inserts or links, and then no dialog is
        // shown.
        links = tmp.toArray(new String[tmp.size()]);

        if (links.length > 0) {
            DialogUtils.showItemListDialog(getActivity().getSupportFragmentManager(),
                    DIALOG_CHOOSE_ATTACHMENT, title, links, bundle, DocumentReaderFragment.this);
        }
    }

	@Override
	public void onItemListDialogClick(Dialog dialog, String tag, int which,
			Bundle extra) {
		if (tag.equals(DIALOG_CHOOSE_ATTACHMENT)) {
            // Maps the clicked position back to its URL with String.valueOf(which), matching the
            // ""+tmp.size() keys used when the list was built.
            String uri = extra.getString(String.valueOf(which));
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                uri = "http://" + uri;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK is required because the activity is started from the application context,
            // which is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
		}

	}

	protected void onEditMenuTap() {
        // Prevents a second edit dialog while one is already attached.
        if(editDialogFragment == null || !editDialogFragment.isAdded()) {
            String commentId = "";
            String title = "";
            String note = "";


            boolean isBill = this.contentObject instanceof Bill;
            // If contentObject is null, empty strings are passed to the dialog.
            if(this.contentObject != null){

                if(isBill){
                    Bill billElement = ((Bill)this.contentObject);
                    title = billElement.getTitle();

                    // Only the first comment is edited. A null or empty comment list turns
                    // commentId and note into null, replacing the empty-string defaults.
                    Bill.BillComment comment = billElement.comments == null || billElement.comments.size() == 0
                            ? null : billElement.comments.get(0);

                    commentId = comment == null ? null : comment.id;
                    note = comment == null ? null : comment.comment;
                }
                else{
                    Letter letterElement = ((Letter) this.contentObject);
                    title = letterElement.getTitle();

                    Letter.LetterComment comment = letterElement.comments == null || letterElement.comments.size() == 0
                            ? null : letterElement.comments.get(0);

                    commentId = comment == null ? null : comment.id;
                    note = comment == null ? null : comment.comment;
                }
            }

            trackMenuTap("Edit");
            // This fragment is registered as the dialog's listener, and onUpdateTitleAndNote is
            // where the actual update is started.
            editDialogFragment = EditDialogFragment.newInstance(contentId, commentId, title, note, isIngested());
            editDialogFragment.setListener(this);
            editDialogFragment.show(getActivity().getSupportFragmentManager(), "EDIT_DIALOG");
        }
	}

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	protected void onRejectMenuTap() {
	}

	@Override
	public void onButtonDialogClick(Dialog dialog, String tag, int state,
			Bundle extra) {
		// Deletion starts only for the delete dialog's tag with state 256, while state 1048576
		// dismisses the dialog whatever its tag.
		if(tag.equals(DIALOG_DELETE) && state == 256) {
			doDeleteBill();
		} else if(state == 1048576) {
			dialog.dismiss();
		}
	}

	/**
	 * Used for every content type, not just bills. The success and error handlers below recognise
	 * this dialog's result by DeleteDocumentProgressDialog.TAG under the "TAG" key.
	 */
	private void doDeleteBill() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		deleteDocumentProgressDialog = DeleteDocumentProgressDialog.newInstance(contentId, "deleting...");
		deleteDocumentProgressDialog.setListener(this);
		deleteDocumentProgressDialog.show(fm, DeleteDocumentProgressDialog.TAG);
	}

    @Override
	public void onNetworkProgressDialogUpdateSuccess(String dialogTag,
			Bundle resultBundle) {

		// Results without a "TAG" entry are ignored.
		if (resultBundle.containsKey("TAG")) {
			String tag = resultBundle.getString("TAG");
            boolean isBill = contentObject instanceof Bill;

			if (tag.equals(UpdateFileProgressDialogFragment.TAG)) {
                String newValue = null;
                boolean showToast = false;
                // A title is applied only when non-empty; it updates the model, mWindowTitle and
                // the action bar title.
                if(resultBundle.containsKey("title")){
                    newValue = resultBundle.getString("title");
                    if (newValue.length() > 0) {
                        showToast = true;
                        if(isBill){
                            ((Bill)contentObject).title = newValue;
                        }
                        else {
                            ((Letter)contentObject).title = newValue;
                        }

                        mWindowTitle = newValue;
                        updateTitle();
                    }
                }
                // Any note key triggers cache invalidation. A non-empty note overwrites the first
                // comment, or creates one with the returned commentId if the list is missing or
                // empty. An empty note sets the whole comment list to null, so onEditMenuTap later
                // passes a null commentId and note.
                if(resultBundle.containsKey("note")){
                    newValue = resultBundle.getString("note");
                    showToast = true;
                    if (newValue.length() > 0) {
                        if(isBill){
                            Bill bill = (Bill) contentObject;
                            if (bill.comments == null) {
                                bill.comments = new ArrayList<Bill.BillComment>();
                            }
                            if (bill.comments.size() == 0) {
                                Bill.BillComment comment = new Bill.BillComment();
                                comment.id = resultBundle.getString("commentId");
                                bill.comments.add(comment);
                            }
                            bill.comments.get(0).comment = newValue;
                        }
                        else{
                            Letter letter = (Letter) contentObject;
                            if (letter.comments == null) {
                                letter.comments = new ArrayList<Letter.LetterComment>();
                            }
                            if (letter.comments.size() == 0) {
                                Letter.LetterComment comment = new Letter.LetterComment();
                                comment.id = resultBundle.getString("commentId");
                                letter.comments.add(comment);
                            }
                            letter.comments.get(0).comment = newValue;
                        }
                    } else {
                        if(isBill){
                            ((Bill) contentObject).comments = null;
                        }
                        else{
                            ((Letter) contentObject).comments = null;
                        }
                    }
                }
                // The success toast appears for every update result, but data is invalidated only
                // when a non-empty title or any note key was returned.
                DialogUtils.showToast(getActivity(),appContext.getString(R.string.updatefile_success), Toast.LENGTH_LONG);
                if(showToast){
                    dataSyncManager.invalidateData();
                }
            } else if (tag.equals(DeleteDocumentProgressDialog.TAG)) {
                // Cached data is invalidated before navigating back, so the previous screen can
                // reflect the deletion.
                DialogUtils.showToast(getActivity(), "Bill deleted.",Toast.LENGTH_SHORT);
				dataSyncManager.invalidateData();
                getActivity().onBackPressed();
			}
		}
	}

    private void updateTitle() {
        // Does nothing while detached or when there is no action bar. It also enables the up
        // affordance, which onOptionsItemSelected handles by finishing the activity.
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setTitle(mWindowTitle);
        }
    }

    @Override
	public void onNetworkProgressDialogUpdateError(int errorType,
			String title, String message, Bundle resultBundle) {

		// For a missing or unknown tag the message stays empty, and the alert is still shown.
		String errorMessage = "";
		if (resultBundle.containsKey("TAG")) {
			String tag = resultBundle.getString("TAG");
			if (tag.equals(UpdateFileProgressDialogFragment.TAG)) {
				errorMessage = appContext.getResources().getString(
						R.string.updatefile_error);
			} else if (tag.equals(DeleteDocumentProgressDialog.TAG)) {
				errorMessage = appContext.getResources().getString(
						R.string.deletefile_error);
			}
		}

		DialogUtils.showAlertDialog(getActivity(), "Error", errorMessage);
	}

	/**
	 * Passed to EditDialogFragment when the edit dialog is created.
	 */
	public abstract boolean isIngested();

    @Override
    public void onUpdateTitleAndNote(String documentId, String title,
            String noteId, String note) {
        // Starts a new update only when no update progress dialog is attached, which prevents
        // duplicate requests from repeated callbacks.
        if (updateTitleAndNoteProgressDialog == null || !updateTitleAndNoteProgressDialog.isAdded()) {
            // The result comes back through onNetworkProgressDialogUpdateSuccess or
            // onNetworkProgressDialogUpdateError with this dialog's TAG.
            updateTitleAndNoteProgressDialog = UpdateFileProgressDialogFragment.newInstance(documentId, title, noteId, note);
            updateTitleAndNoteProgressDialog.setListener(this);
            updateTitleAndNoteProgressDialog.show(getActivity().getSupportFragmentManager(), UpdateFileProgressDialogFragment.TAG);
        }
    }

    private void saveLetterToFolder(Folder newFolder) {
        // Shows the activity's indeterminate progress indicator before the store request starts;
        // the callback receives this fragment and the folder.
        getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);

        String folderId = newFolder == null ? "" : newFolder.id;
        documentClient.storeDocument(this, folderId, this.contentId,
                new MoveLetterIntoFolderCallback(DocumentReaderFragment.this, newFolder));
    }

    /**
     * Set only through setRejectionListener and left for subclasses to use.
     */
    protected RejectListener rejectionListenerCallBack;

    public void setRejectionListener(RejectListener rejectionListener) {
        this.rejectionListenerCallBack = rejectionListener;
    }

    /**
     * Adds the common fields first, then a bill or letter key set selected by isbill. The id goes
     * under "bill.id" for bills and under "document.id" otherwise, after which the click is
     * tracked.
     */
    public void trackMenuTap(String button){
        omnitureTracker.addCommonFields();
        if(isbill()){
            omnitureTracker.put("screen.name","view bill PDF");
            omnitureTracker.put("page.pageid", "view bill PDF");
            omnitureTracker.put("page.pagesection", "bill");
            omnitureTracker.put("document.type","bill");
            omnitureTracker.put("bill.id",contentId);
            omnitureTracker.put("button.calltoaction",button);
        }
        else {
            omnitureTracker.put("screen.name","view document PDF");
            omnitureTracker.put("page.pageid", "document");
            omnitureTracker.put("page.pagesection", "documents");
            omnitureTracker.put("document.type","letter");
            omnitureTracker.put("document.id",contentId);
            omnitureTracker.put("button.calltoaction",button);
        }
        omnitureTracker.trackButtonClick();

    }

    public boolean isbill(){
        return contentObject != null && contentObject instanceof Bill;
    }
}
