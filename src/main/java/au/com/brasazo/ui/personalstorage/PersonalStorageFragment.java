/*
 * Lists the user's stored documents in a ListView with pull-to-refresh, a loading frame, an error
 * frame with retry, and an empty view with an upload button. refresh clears the adapter and calls
 * readData for page 0 with pageSize items; readData asks the document client to fetch and passes
 * the result to a DocumentListCallback, and handleError shows the error frame. mIsLoading,
 * mIsError and the adapter's documents are saved across recreation and decide in onViewCreated
 * whether to fetch again. Tapping a row opens the upload choice, shows a non-bill document in a
 * reader (full screen or in a side pane), or hands a bill to the host's pane. While resumed, the
 * fragment listens on the message bus and refreshes on data invalidation events.
 */
package au.com.brasazo.ui.personalstorage;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.Document;
import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.AnalyticsTracker;
import unnamed.ConfigStore;
import unnamed.AuthManager;
import unnamed.DataInvalidatedEvent;
import unnamed.DialogUtils;
import unnamed.DocumentApi;
import unnamed.DocumentListAdapter;
import unnamed.DocumentListCallback;
import unnamed.FragmentChangedEvent;
import android.support.v4.app.FragmentTransaction;
import unnamed.RequestDispatcher;
import unnamed.ItemListDialogListener;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.PersonalStoragePageListener;
import unnamed.PaneStateChange;
import unnamed.PhoneUIController;
import unnamed.PullRefreshListener;
import unnamed.RefreshClickListener;
import unnamed.StorageUploadInterface;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;
import unnamed.UploadChoiceAction;
import unnamed.UploadClickListener;
import unnamed.ViewDocumentAction;
import unnamed.ViewDocumentWithCommentAction;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;

/*
Personal Storage in the current scope is a tabular display of the user's documents.
 */

public class PersonalStorageFragment extends RoboFragment
        implements ItemListDialogListener, AdapterView.OnItemClickListener, PullRefreshListener {

    /**
     * Tag of the upload choice dialog; onItemListDialogClick ignores clicks from dialogs with any
     * other tag.
     */
    private static final String DIALOG_UPLOAD_CHOICE = "dialog_upload_choice";

    @InjectView(R.id.listView)
    ListView personalStorageListView;

    /**
     * Set in onAttach only when the activity implements ActivityHost and cleared in onDetach, so
     * it can be null.
     */
    private ActivityHost moduleHost;

    // loading indicators
    public boolean mIsError;
    /**
     * Both flags are written to the saved state and read back in onCreate; onViewCreated uses them
     * to decide whether to fetch again.
     */
    public boolean mIsLoading;
    @InjectView(R.id.loadingFrame)
    View loadingFrame;
    @InjectView(R.id.errorFrame)
    View errorFrame;
    @InjectView(R.id.retry_button)
    Button retryButton;
    @InjectView(R.id.upload_button)
    View noFilesUploadButton;
    @InjectView(R.id.noStorageFileView)
    View noStorageFileView;
    /**
     * Number of documents requested per page; refresh asks for page 0 of this size.
     */
    public int pageSize = 30;


    /**
     * Inflated in onCreateView and added below the list; readData shows it only when rows are
     * already present.
     */
    public View footerBar;
    public DocumentListAdapter storageViewAdapter;

    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;

    @Inject
    public ConfigStore config;

    @Inject
    AuthManager authManager;

    @Inject
    RequestDispatcher httpStack;

    @Inject
    public AnalyticsApi ga;

    @Inject
    Application appContext;

    @Inject
    MessageBus messageBus;

    @Inject
    DocumentApi documentClient;


    private Folder selectedFolder = null;

    @Inject
    AnalyticsTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Created in onCreate rather than with the view, so its documents outlive view recreation
        // while the fragment instance is kept.
        storageViewAdapter = new DocumentListAdapter(appContext,
                new ArrayList<Document>(),
                new PersonalStoragePageListener(this));

        if (savedInstanceState != null) {
            // Documents come back only when the saved bundle holds the adapter's key; otherwise
            // the adapter starts empty.
            if (savedInstanceState.containsKey("data_storageViewAdapter"))
                storageViewAdapter.restoreDocuments(savedInstanceState);
            if (savedInstanceState.containsKey("isLoading"))
                this.mIsLoading = savedInstanceState.getBoolean("isLoading");

            if (savedInstanceState.containsKey("isError"))
                this.mIsError = savedInstanceState.getBoolean("isError");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.personal_storage_fragment, null);
        ItemListDialogFragment.rebind(getChildFragmentManager(), DIALOG_UPLOAD_CHOICE, this);
        // Also inflated without a parent; it is added to the list as a footer in onViewCreated.
        footerBar = inflater.inflate(R.layout.loading_indicator_new, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackOmniturePageLoad();
        PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());

        // No header transformer is used; pulls call onRefreshStarted, which runs refresh.
        options.headerTransformer = null;
        options.refreshListener = this;
        options.setup(mPullToRefreshLayout);

        // The list shows noStorageFileView whenever the adapter is empty.
        personalStorageListView.setEmptyView(this.noStorageFileView);
        this.personalStorageListView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        this.personalStorageListView.addFooterView(footerBar);
        this.personalStorageListView.setAdapter(this.storageViewAdapter);
        this.personalStorageListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        this.noFilesUploadButton.setOnClickListener(new UploadClickListener(this));
        // hide loading indicator
        boolean wasLoading = mIsLoading;
        // mIsLoading was copied into wasLoading first because setLoading(false) resets it. The
        // copy is needed below to resume a fetch that recreation cut off.
        setLoading(false);
        getActivity().setProgressBarIndeterminateVisibility(false);
        this.retryButton.setOnClickListener(new RefreshClickListener(this));
        //hide the footer to indicate no loading is pending
        if(footerBar!=null)
            footerBar.setVisibility(View.GONE);

        // The screen is reported only on first creation; the page-load tracking above runs on
        // every view creation.
        if (savedInstanceState == null)
            ga.trackScreen(this);

        // Fetches only when the adapter has no rows and this is either a first creation, or a load
        // was in progress, or the last load failed. Example: after a rotation with 12 documents
        // restored, nothing is fetched. After a rotation during the first load, the adapter is
        // empty and wasLoading is true, so refresh runs.
        if ((savedInstanceState == null || wasLoading || mIsError) && storageViewAdapter != null && storageViewAdapter.getCount() == 0)
            this.refresh();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu before adding this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.personalstorage_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onAttach(Activity activity) {
        // Each interface is taken only if the activity implements it; otherwise the field stays
        // null, and the upload choices in onItemListDialogClick then do nothing.
        if (activity instanceof ActivityHost)
            this.moduleHost = (ActivityHost) activity;

        if (activity instanceof StorageUploadInterface)
            this.mUploadRequestInterface = (StorageUploadInterface) getActivity();

        super.onAttach(activity);
    }

    public StorageUploadInterface mUploadRequestInterface;

    @Override
    public void onDetach() {
        // Drops the activity references so they are not used after detach.
        moduleHost = null;
        mUploadRequestInterface = null;
        super.onDetach();
    }

    /**
     * The last invalidation event acted on, compared by identity so that the same event delivered
     * again does not refresh twice.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;

    @Override
    public void onResume() {

        super.onResume();

        if (getActivity() != null && getActivity().getActionBar() != null) {
            // The Up arrow is shown only when the host uses a PhoneUIController.
            if (this.moduleHost != null && this.moduleHost.getUIController() instanceof PhoneUIController)
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

            getActivity().setTitle("Personal Storage");
        }
        // Posted on every resume with this screen's name.
        messageBus.post(new FragmentChangedEvent("Personal Storage"));

        if (moduleHost != null)
            moduleHost.setTitle("Personal Storage");

        // Events are received only while resumed. onPause unregisters; on register the bus hands
        // on the latest event, so one posted while paused is seen here.
        messageBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.messageBus != null)
            messageBus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        // A blank Folder is stored when none is selected, so the saved value is never null.
        out.putParcelable("selectedFolder",
                selectedFolder != null ? selectedFolder : new Folder());

        // The adapter writes its documents into the same bundle that onCreate checks.
        this.storageViewAdapter.saveDocuments(out);

        out.putBoolean("isLoading", mIsLoading);
        out.putBoolean("isError", mIsError);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position without a document gives null, and the click is ignored.
        Document currentDocument = this.storageViewAdapter.getDocument(position);

        if (currentDocument == null)
            return;

        // check if it user manual Add File and NOT a document
        if (currentDocument.isAddFileVisible) {

            // A row marked isAddFileVisible is the add-file entry, not a document, and opens the
            // upload choice.
            ga.trackEvent("UX", "Personal Storage Screen", "Clicked Add A File");
            showFileUploadDialog();

        } else {

            //open full screen document to forward mail or comment
            if (StringUtils.isEmpty(currentDocument.contentType)
                    || !currentDocument.contentType.equals("Bill")) {

                // Every content type takes this reader path except exactly Bill, compared
                // case-sensitively; an empty or null type also comes here.
                ga.trackEvent("UX", "Personal Storage Screen", "Clicked On Document (Image, Letter, Other)");

                String contentUrl = "";

                // Uses the first URL whose rel is content in any letter case and prefixes the API
                // base. Example: rel Content with value /docs/7 gives getApiUrl() followed by
                // /docs/7. With no such URL, the string stays empty and a toast stops the open.
                for (Document.ImageUrl url : currentDocument.urls) {
                    // this holds the url to the content
                    if (url.rel.equalsIgnoreCase("content")) {
                        contentUrl = config.getApiUrl() + url.value;
                        break;
                    }
                }

                if (contentUrl.length() == 0) {
                    DialogUtils.showToast(getActivity(), "Failed to find content Url", Toast.LENGTH_LONG);
                    return;
                }

                // Only the first comment is passed on, or null when there are none.
                Document.Comment firstComment = null;
                if (currentDocument.comments != null && currentDocument.comments.size() != 0)
                    firstComment = currentDocument.comments.get(0);

                // Phone or portrait layouts replace main_frame. Otherwise the document goes to
                // pane 1 through the host, and nothing opens if there is no host.
                if (config.isPhone() || config.isPortrait()) {

                    showDocumentReaderFragment(currentDocument, contentUrl, firstComment, R.id.main_frame);
                } else if (moduleHost != null) {

                    moduleHost.setPaneMode(1, true, new ViewDocumentWithCommentAction(this, currentDocument, contentUrl, firstComment));
                }

            } else {

                ga.trackEvent("UX", "Personal Storage Screen", "Clicked On A Bill");

                String userId = config.getDomain();
                String logging = "Selected bill: " + currentDocument.contentId;
                // Bills always go to the host pane, whatever the layout; without a host, the click
                // only records the analytics event.
                if (moduleHost != null)
                    moduleHost.setPaneMode(1, true, new ViewDocumentAction(this, currentDocument));
            }
        }
    }


    public final void showDocumentReaderFragment(Document document, String contentUrl, Document.Comment firstComment, int placeHolderId) {
        // Documents the user uploaded cannot be commented on.
        boolean canComment = !document.userUpload;
        UploadedImageFragment fragment = UploadedImageFragment.newInstance(document.contentId, contentUrl, document.title, firstComment, canComment);
        FragmentTransaction t = this.getActivity().getSupportFragmentManager().beginTransaction();

        String tag = "Viewer";
        // Tagged Viewer but named Details on the back stack; Back removes the reader and shows the
        // list again.
        t.replace(placeHolderId, fragment, tag);
        t.addToBackStack("Details");
        t.commit();
    }


    public void showFileUploadDialog() {
        // Requires an attached ActivityHost, as moduleHost is dereferenced without a check.
        this.moduleHost.getUIController().navigate(2, true, new UploadChoiceAction(this));
    }


    public final void setLoading(boolean loading) {
        // Shows either the list or the loading frame and always hides the error frame, so
        // handleError must show the error frame after calling this.
        personalStorageListView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = loading;
    }

    /**
     * Returns at once when logged out, leaving the flags, list and adapter as they were.
     */
    public final void refresh() {
        // drop the data view back to show the loading animation
        if (!this.authManager.isLoggedIn())
            return;
        // The flags are set before the fetch so that onDataInvalidated ignores events that arrive
        // while loading. The adapter is then emptied in place, so the ListView keeps the same
        // adapter object.
        mIsLoading = true;
        mIsError = false;
        setLoading(true);
        // clear existing data but leave the adapter in place
        storageViewAdapter.clear();
        noStorageFileView.setVisibility(View.GONE);
        // fetch the documents
        readData(0, pageSize, true);

    }

    public final void readData(int page, int pageSize, boolean isIndicatorVisible) {
        // Turned on for every fetch; handleError turns it off.
        getActivity().setProgressBarIndeterminateVisibility(true);

        // The footer appears only when rows already exist. After refresh the adapter is empty, so
        // the loading frame shows instead.
        if (this.storageViewAdapter.getCount() > 0)
            this.footerBar.setVisibility(View.VISIBLE);

        ga.startTiming("Personal Storage Screen", "Loading Data");

        // This fragment is passed as the first argument, the same object that onDestroyView gives
        // to httpStack.cancelAll.
        this.documentClient.fetchDocuments(this,
                page,
                pageSize,
                new DocumentListCallback(this, isIndicatorVisible));
    }


    public final void handleError(int statusCode, String message) {
        // A 401 status logs the user out before the error frame is shown; other codes only show
        // the error.
        if (statusCode == 401)
            authManager.logout();

        setLoading(false);
        mIsError = true;
        errorFrame.setVisibility(View.VISIBLE);
        personalStorageListView.setVisibility(View.GONE);
        noStorageFileView.setVisibility(View.GONE);
        // Ends the pull-to-refresh animation in case the fetch was started by a pull.
        this.mPullToRefreshLayout.setRefreshComplete();
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onRefreshStarted(View view) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Cancels requests registered under this fragment before its views go away.
        httpStack.cancelAll(this);
        super.onDestroyView();
    }


    // ***************************************
    // EVENTS
    // ***************************************
    @Subscribe2
    public void onDataInvalidated(DataInvalidatedEvent event) {
        if (event == null) {
            return;
        }

        // Ignored while a load runs, or when it is the same event object as last time.
        if (mIsLoading || lastDataUpdateEvent == event) {
            return;
        }

        refresh();
        // Recorded even when refresh returned early because the user is logged out, so the same
        // event will not trigger again.
        lastDataUpdateEvent = event;
    }

    @Override
    public void onItemListDialogClick(Dialog source, String tag, int which, Bundle bundle) {

        if (tag.equals(DIALOG_UPLOAD_CHOICE)) {

            // Position 0 starts a camera upload and 1 a pick from storage. Any other position does
            // nothing, and so does a missing upload interface.
            if (which == 0)//upload image from camera
            {
                ga.trackEvent("UX", "Dashboard Screen", "Open Upload Screen (Camera)");

                if (mUploadRequestInterface != null)
                    mUploadRequestInterface.startUploadWithCamera();

            } else if (which == 1)//File from storage
            {
                ga.trackEvent("UX", "Dashboard Screen", "Open Upload Screen (Storage)");

                if (mUploadRequestInterface != null)
                    mUploadRequestInterface.showSelectFromStorageIntent();
            }
        }
    }


    //This is to detect PaneStateChange
    @Subscribe2
    public void onPaneChanged(PaneStateChange event) {
        if (this.moduleHost == null || event == null)
            return;

        // Pane state 2 restores this screen's title on the host.
        if (event.newState == 2) {
            moduleHost.setTitle("Personal Storage");
        }
    }

    private void trackOmniturePageLoad() {
        // Runs on every view creation: common fields are added first, then the page fields, and
        // trackPageLoad sends them.
        tracker.addCommonFields();
        tracker.put("page.pageid", "personal storage");
        tracker.put("page.pagesection", "personal storage");
        tracker.put("page.pagesection2", "");
        tracker.trackPageLoad();
    }
}
