/*
 * Shows the mail screen's list of letters with pull-to-refresh, loading, error and empty states.
 * refresh clears the adapter and calls readData for page 0. readData starts timing and a single
 * LettersCallback request. handleError switches to the error frame instead. Clicking a letter
 * builds its content URL from the configured API base and opens it in DocumentReaderActivity. Bus
 * events for invalidation, deletion and filter changes are handled only while the fragment is
 * resumed, and loading, error and filter state are carried through the saved Bundle.
 */
package au.com.brasazo.ui.mail.fragments;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import au.com.brasazo.models.Letter;
import au.com.brasazo.ui.docs.DocumentReaderActivity;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.FragmentTagEvent;
import unnamed.MailFilterClearEvent;
import unnamed.ContentIdEvent;
import unnamed.DataInvalidatedEvent;
import unnamed.DocumentsLoadMoreListener;
import unnamed.DocumentsProvidersClickListener;
import unnamed.DocumentsRefreshClickListener;
import unnamed.LettersCallback;
import unnamed.ActivityHost;
import android.net.Uri;
import unnamed.Subscribe2;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.PullRefreshListener;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.AnalyticsApi;
import unnamed.LetterApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;
import unnamed.LettersViewAdapter;

public class DocumentsFragment extends RoboFragment implements AdapterView.OnItemClickListener, PullRefreshListener
{

    /**
     * refresh passes this as the size of page 0, so the first request asks for up to 9999 letters.
     */
    public int pageSize = 9999;

    public String mBrandFilter;

    @InjectView(2131623969)
    View errorFrame;

    @InjectView(2131623967)
    View loadingFrame;

    @InjectView(2131623965)
    public PullToRefreshLayout mPullToRefreshLayout;

    public LettersViewAdapter documentItemAdapter;

    public View footerBar;

    @InjectView(2131624106)
    View noDocumentsView;

    @InjectView(2131624013)
    Button retryButton;

    @InjectView(2131624174)
    Button providersLinkText;

    @InjectView(2131624105)
    ListView documentsListView;

    /**
     * Identity of the last invalidation event acted on, so a repeated delivery of the same object
     * refreshes once.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;
    /**
     * Tracked separately from the invalidation event so that a delete and an invalidation each
     * trigger their own refresh.
     */
    private ContentIdEvent lastDataDeleteEvent;

    @Inject
    public MessageBus messageBus;

    @Inject
    public AnalyticsApi ga;

    @Inject
    Application appContext;

    @Inject
    AuthManager authManager;

    @Inject
    ConfigStore config;

    @Inject
    LetterApi lettersClient;

    @Inject
    RequestDispatcher httpStack;

    public boolean mIsLoading;
    private boolean mIsError;

    private ActivityHost moduleHost;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The adapter starts empty and is filled either from the saved state or by the letters
        // request.
        documentItemAdapter = new LettersViewAdapter(appContext, 2130903106, new ArrayList<Letter>(),
                new DocumentsLoadMoreListener(this));

        if (!authManager.isLoggedIn())
        {
            this.messageBus.post(new UnauthorizedEvent());
        }

        // Each key is read only if present, so a missing key leaves the field at its default.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("data_lettersViewAdapter"))
            {
                documentItemAdapter.restoreState(savedInstanceState);
            }

            if (savedInstanceState.containsKey("isLoading"))
            {
                mIsLoading = savedInstanceState.getBoolean("isLoading");
            }

            if (savedInstanceState.containsKey("isError"))
            {
                mIsError = savedInstanceState.getBoolean("isError");
            }

            if (savedInstanceState.containsKey("filterText"))
            {
                mBrandFilter = savedInstanceState.getString("filterText");
            }
        }
        else
        {
            // On a fresh start the filter is taken only when both keys exist; the value under
            // isFilterEnabled is never read.
            if (getArguments().containsKey("isFilterEnabled") &&
                    getArguments().containsKey("filterText"))
            {
                mBrandFilter = getArguments().getString("filterText");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(2130903107, null);
        footerBar = inflater.inflate(2130903096, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
        options.headerTransformer = null;
        options.refreshListener = this;
        options.setup(mPullToRefreshLayout);

        documentsListView.setEmptyView(noDocumentsView);
        documentsListView.setOnItemClickListener(this);
        documentsListView.addFooterView(footerBar);
        documentsListView.setAdapter(documentItemAdapter);
        documentsListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        documentsListView.setDrawSelectorOnTop(true);

        providersLinkText.setOnClickListener(new DocumentsProvidersClickListener(this));
        retryButton.setOnClickListener(new DocumentsRefreshClickListener(this));

        // Captured before setLoading(false), which clears both flags.
        boolean wasLoadingOrError = mIsLoading || mIsError;
        setLoading(false);

        getActivity().setProgressBarIndeterminateVisibility(false);

        if (footerBar != null)
        {
            footerBar.setVisibility(View.GONE);
        }

        // A restored fragment that was neither loading nor in error keeps the letters restored in
        // onCreate and sends no request.
        if (savedInstanceState == null || wasLoadingOrError)
        {
            refresh();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Subscribe2 handlers below fire only between onResume and onPause.
        if (messageBus != null) messageBus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (messageBus != null) messageBus.unregister(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Stops the adapter's pending requests and any requests tagged with this fragment before
        // the views are torn down.
        if (documentItemAdapter != null)
        {
            documentItemAdapter.cancelPendingRequests();
        }
        if (httpStack != null)
        {
            httpStack.cancelAll(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity)
    {
        if (activity instanceof ActivityHost)
        {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach()
    {
        if (documentItemAdapter != null)
        {
            documentItemAdapter.cancelPendingRequests();
        }
        // Cleared so nothing reaches the detached activity through it.
        moduleHost = null;
        super.onDetach();
    }

    // run on UI thread
    public final void setLoading(boolean loading)
    {
        // Always hides the error frame and clears mIsError, so handleError sets the error flag
        // after calling this.
        documentsListView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = loading;
        mIsError = false;
    }

    // run on UI thread
    public final void refresh()
    {
        if (authManager.isLoggedIn())
        {
            mIsLoading = true;

            setLoading(true);

            documentItemAdapter.clear();

            noDocumentsView.setVisibility(View.GONE);

            // Always reads page 0 with forceRead set to true.
            readData(0, pageSize, true);
        }
    }

    public final void readData(final int page,
                         int size, final boolean forceRead)
    {

        getActivity().setProgressBarIndeterminateVisibility(true);

        // The footer shows only when items are already listed. refresh clears the adapter first,
        // so a full refresh keeps the footer hidden, while a later page request shows it.
        if (documentItemAdapter.getCount() > 0)
        {
            footerBar.setVisibility(View.VISIBLE);
        }

        ga.startTiming("Mail Screen", "Loading Letters List");
        lettersClient.fetchLetters(this, page, size, new LettersCallback(this, forceRead));
    }

    // run on UI thread
    public final void handleError(int code, String message, String errorContent)
    {

        // A 401 response logs the user out before the error state is shown.
        if (code == 401)
        {
            authManager.logout();
        }

        mIsLoading = false;

        setLoading(false);
        mIsError = true;

        getActivity().setProgressBarIndeterminateVisibility(false);
        errorFrame.setVisibility(View.VISIBLE);

        documentsListView.setVisibility(View.GONE);
        noDocumentsView.setVisibility(View.GONE);

        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ga.trackEvent("UX", "Mail (Letters)", "Clicked on letter");

        Letter selectedLetter = documentItemAdapter.getLetter(position);

        config.getDomain();

        new StringBuilder("Selected letter: ").append(selectedLetter.contentId);

        // Uri.encode escapes the content path, including '/', and the replace restores the slashes
        // so path segments survive. Example: "a/b c" becomes "a%2Fb%20c", then "a/b%20c", which is
        // appended to the API URL.
        String url = config.getApiUrl() + Uri.encode(selectedLetter.getUrl("content").value).
                replace("%2F", "/");

        // Opens the reader with a fixed title, the letter's id, the built URL and the letter
        // itself.
        DocumentReaderActivity.handleRequest(getActivity(), "Document Details", selectedLetter.contentId, url,
                selectedLetter, 1, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The adapter writes its own state; onCreate restores it only when the
        // "data_lettersViewAdapter" key is present.
        documentItemAdapter.saveState(outState);
        outState.putBoolean("isLoading", mIsLoading);
        outState.putBoolean("isError", mIsError);
        outState.putString("filterText", mBrandFilter);
    }

    @Override
    public void onRefreshStarted(View view)
    {
        refresh();
    }

    @Subscribe2
    public void onDataInvalidated(DataInvalidatedEvent evt)
    {
        // Ignores null events, events that arrive while loading, and a repeat of the last handled
        // instance.
        if (evt != null && !mIsLoading && lastDataUpdateEvent != evt)
        {
            refresh();
            lastDataUpdateEvent = evt;
        }
    }

    @Subscribe2
    public void onDataDeleted(ContentIdEvent evt)
    {
        // Same guard as for invalidation, but the last event is kept in its own field.
        if (evt != null && !mIsLoading && lastDataDeleteEvent != evt)
        {
            refresh();
            lastDataDeleteEvent = evt;
        }
    }

    @Subscribe2
    public void onClearFilterEvent(MailFilterClearEvent evt)
    {
        // Stores an empty filter, so the saved state also shows all letters.
        documentItemAdapter.getFilter().filter("");

        mBrandFilter = "";
    }

    @Subscribe2
    public void onApplyFilter(FragmentTagEvent evt)
    {
        // Stores the tag, so a restored fragment re-applies the same filter.
        documentItemAdapter.getFilter().filter(evt.tag);

        mBrandFilter = evt.tag;
    }
}
