/*
 * Shows up to fifteen of the user's letters on the dashboard and switches between loading, error,
 * list and empty views. onCreate builds the adapter and restores the saved letters and the loading
 * and error flags. onViewCreated wires the list, then calls refresh when there is no saved state,
 * a load was cut off, or the last load failed. refresh starts a fetch with this fragment as the
 * ListCallback, so the result comes back through onResponse or onError. While resumed, a
 * DataInvalidatedEvent on the bus reloads the list, and tapping a letter marks it read and opens
 * it in DocumentReaderActivity.
 */
package au.com.brasazo.ui.dashboard.documents;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import au.com.brasazo.R;
import au.com.brasazo.models.Letter;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.DataInvalidatedEvent;
import unnamed.DocumentsLoggingCallback;
import unnamed.DocumentsMailClickListener;
import unnamed.DocumentsViewMoreTouchDelegateSetter;
import unnamed.LettersViewAdapter;
import unnamed.LetterApi;
import unnamed.ListCallback;
import unnamed.MessageBus;
import unnamed.OnLinearItemClickListener;
import unnamed.RequestDispatcher;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;
import android.net.Uri;

public class DocumentsDashboardFragment extends RoboFragment implements OnLinearItemClickListener,
        ListCallback<Letter> {

    /**
     * Number of letters requested per fetch, and also the display cap, except on low-memory
     * configs where onGotLetters keeps only five.
     */
    private static final int MAX_ITEMS = 15;

    @Inject Application appContext;

    @Inject AuthManager authManager;

    @Inject AnalyticsApi ga;

    @Inject RequestDispatcher httpStack;

    @Inject public ConfigStore config;

    @Inject public MessageBus messageBus;

    @InjectView(R.id.dashboard_view_more)
    public View viewMoreLink;

    @InjectView(R.id.root_loading_container)
    View loadingFrame;

    @InjectView(R.id.root_error_container)
    View errorFrame;

    private LettersViewAdapter lettersAdapter;

    @InjectView(R.id.dashboard_documents_inbox_list)
    LinearListView lettersListView;

    @InjectView(R.id.dashboard_documents_inbox_list_empty)
    View noLettersView;

    @Inject
    LetterApi lettersClient;

    /**
     * Read from the "FirstUse" argument only when there is no saved state, so after a recreation
     * it stays false and the fragment is shown normally.
     */
    private boolean firstUse;

    /**
     * Both flags are written in onSaveInstanceState and read back in onCreate, so onViewCreated
     * can tell whether a reload is needed.
     */
    private boolean mIsError;
    private boolean mIsLoading;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new DocumentsDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Built once per fragment instance in onCreate, so it outlives view recreation; saved
        // letters are restored only when the bundle holds the adapter's key.
        lettersAdapter = new LettersViewAdapter(appContext, R.layout.dashboard_documents_inbox_item,
                new ArrayList<Letter>(), null);
        if (savedState != null) {
            if (savedState.containsKey("data_lettersViewAdapter")) {
                lettersAdapter.restoreState(savedState);
            }
            if (savedState.containsKey("isLoading")) {
                mIsLoading = savedState.getBoolean("isLoading");
            }
            if (savedState.containsKey("isError")) {
                mIsError = savedState.getBoolean("isError");
            }
        } else {
            if (getArguments() != null) {
                if (getArguments().containsKey("FirstUse")) {
                    this.firstUse = getArguments().getBoolean("FirstUse", false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_documents, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before setLoading overwrites mIsLoading, so a load interrupted by recreation is
        // restarted at the end of this method.
        boolean wasLoading = mIsLoading;

        // On first use the fragment and its parent container stay hidden until onGotLetters finds
        // out whether there are any letters.
        if (firstUse) {
            getView().setVisibility(View.GONE);
            ((ViewGroup) getView().getParent()).setVisibility(View.GONE);
        } else {
            setLoading(true);
        }

        lettersListView.setEmptyView(noLettersView);
        lettersListView.setOnItemClickListener(this);
        lettersListView.setAdapter(lettersAdapter);

        viewMoreLink.setOnClickListener(new DocumentsMailClickListener(this));
        getActivity().runOnUiThread(new DocumentsViewMoreTouchDelegateSetter(this));

        // Resets to the list view; if refresh runs below, it switches back to the loading frame.
        setLoading(false);

        // Example: after a rotation that followed a successful load, the state is saved,
        // wasLoading and mIsError are false, so no fetch runs and the restored letters are shown.
        if (savedInstanceState == null || wasLoading || mIsError) {
            refresh();
        }
    }

    /**
     * Toggles the list against the loading frame and always hides the error frame; handleError
     * shows the error frame again after calling this.
     */
    private void setLoading(boolean isLoading) {
        lettersListView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = isLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means onDataInvalidatedRequest fires only while the
        // fragment is in the foreground.
        if (messageBus != null) {
            messageBus.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null) {
            messageBus.unregister(this);
        }
    }

    /**
     * Does nothing when the user is not logged in, so the views keep their current state. The
     * timing started here is closed by sendTiming in onGotLetters. This fragment is passed both as
     * the first argument and as the callback.
     */
    private void refresh() {
        if (authManager.isLoggedIn()) {
            setLoading(true);
            mIsError = false;
            lettersAdapter.clear();
            noLettersView.setVisibility(View.GONE);
            ga.startTiming("Dashboard", "Loading Letters List");
            lettersClient.fetchLetters(this, 0, MAX_ITEMS, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lettersAdapter.saveState(outState);
        outState.putBoolean("isLoading", mIsLoading);
        outState.putBoolean("isError", mIsError);
    }

    /**
     * A null list counts as empty for display but not for the first-use check, so null on first
     * use still shows the fragment. Example: on a low-memory device, 15 letters are cut to the
     * first five, while 3 letters pass through unchanged.
     */
    private void onGotLetters(List<Letter> items) {
        ga.sendTiming("Dashboard", "Loading Letters List");
        // First use with no letters hides this fragment and its parent, so the dashboard shows no
        // empty documents card.
        if (firstUse && ((items != null) && (items.size() == 0))) {
            View view = getView();
            if (view != null) {
                view.setVisibility(View.GONE);
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setVisibility(View.GONE);
                }
            }
        } else {
            View view = getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setVisibility(View.VISIBLE);
                }
            }
            int limit = (config.isLowMemory() ? 5 : MAX_ITEMS);
            if (items == null) {
                items = new ArrayList<Letter>();
            }
            if (items.size() > limit) {
                // subList returns a view over the fetched list, not a copy.
                items = items.subList(0, limit);
            }

            errorFrame.setVisibility(View.GONE);
            // Add all
            lettersAdapter.setNotifyOnChange(false);
            lettersAdapter.clear();

            // addAll is used on API 11 and later; older versions add the letters one at a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                lettersAdapter.addAll(items);
            } else {
                for (Letter letter : items) {
                    lettersAdapter.addLetter(letter);
                }
            }
            lettersAdapter.notifyDataSetChanged();
            mIsError = false;
            setLoading(false);
        }}

    private void handleError(int statusCode, String error) {
        // setLoading hides the error frame, so the error frame has to be made visible after this
        // call.
        setLoading(false);
        mIsError = true;
        errorFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Pending adapter work and this fragment's dispatcher requests are cancelled before the
        // views are torn down; the listeners are also cleared.
        if (lettersAdapter != null) {
            lettersAdapter.cancelPendingRequests();
        }
        if (httpStack != null) {
            httpStack.cancelAll(this);
        }
        viewMoreLink.setOnClickListener(null);
        lettersListView.setOnItemClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (lettersAdapter != null) {
            lettersAdapter.cancelPendingRequests();
        }

        super.onDetach();
    }

    @Override
    public void onItemClick(LinearListView linearListView, View itemView, int position, long id) {
        ga.trackEvent("UX", "Dashboard", "Clicked on letter");
        // The position indexes the adapter, which holds at most the display limit set in
        // onGotLetters.
        Letter letter = lettersAdapter.getLetter(position);
        config.getDomain();
        new StringBuilder("Selected letter: ").append(letter.contentId);
        markLetterAsRead(letter.contentId);
        // Example: a content link "docs/a b" is encoded by Uri.encode to "docs%2Fa%20b", and the
        // replace turns it back into "docs/a%20b" before the API URL is prefixed.
        String contentUrl = config.getApiUrl() + Uri.encode(letter.getUrl("content").value).replace("%2F", "/");
        // Letters from the dashboard always open as ingested documents that are not from personal
        // storage.
        DocumentReaderActivity.handleRequest(getActivity(), "Document Details", letter.contentId,
                contentUrl, letter, DocumentReaderActivity.DOC_TYPE_INGESTED, false);
    }

    private void markLetterAsRead(String contentId) {
        lettersClient.markLetterRead(this, contentId, new DocumentsLoggingCallback(this));
    }

    @Override
    public void onResponse(List<Letter> items) {
        onGotLetters(items);
    }

    @Override
    public void onError(int result, String error, String errorExtra) {
        handleError(result, error);
    }

    @Subscribe2
    public void onDataInvalidatedRequest(DataInvalidatedEvent event) {
        refresh();
    }
}
