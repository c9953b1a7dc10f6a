/*
 * Shows the mail screen's bill list with pull-to-refresh, plus loading, error, "no bills" and "no
 * providers" states. refresh clears the list and starts two requests, one for providers and one
 * for bills. bindResponse then reads providerList and billList. It either fills the adapter with
 * sorted bills and publishes their brand names, or shows the no-providers view. handleError
 * switches to the error frame instead. The loading, error and no-providers flags and the brand
 * filter are kept in the saved-state Bundle, and onViewCreated uses them to decide whether to
 * fetch again. Bus events change the filter or force a refresh, but only between onResume and
 * onPause.
 */
package au.com.brasazo.ui.mail.fragments;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.Provider;
import au.com.brasazo.models.ProviderConnection;
import au.com.brasazo.ui.bill.BillSummaryFragment;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.FragmentTagEvent;
import unnamed.MailFilterClearEvent;
import unnamed.DataInvalidatedEvent;
import unnamed.StringListEvent;
import unnamed.BillsAdapterObserver;
import unnamed.BillsLoadMoreListener;
import unnamed.BillsCallback;
import unnamed.BillsPersonalStorageClickListener;
import unnamed.ProvidersClickListener;
import unnamed.BillsRefreshClickListener;
import unnamed.ProviderListCallback;
import unnamed.BillListCallback;
import unnamed.BillSummaryTransaction;
import unnamed.ActivityHost;
import unnamed.BillDueDateComparator;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.PullRefreshListener;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.BillApi;
import unnamed.ProviderApi;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;
import unnamed.BillViewAdapter;

public class BillsFragment extends RoboFragment implements
        AdapterView.OnItemClickListener,
        PullRefreshListener
{
    /**
     * refresh passes this as the count for page 0, so the first request asks for up to 9999 bills
     * in one page.
     */
    public int pageSize = 9999;

    /**
     * Brand text handed to the adapter's filter at the end of every successful bind. It comes from
     * the arguments, the saved state or filter events, and an empty string clears it.
     */
    private String mBrandFilter;

    @InjectView(2131623969)
    View errorFrame;

    @InjectView(2131623967)
    View loadingFrame;

    @InjectView(2131623965)
    private PullToRefreshLayout mPullToRefreshLayout;

    private BillViewAdapter billAdapter;

    public List<Bill> billList;
    public List<Provider> providerList;

    private View footerBar;

    @InjectView(2131624100)
    View noBillsView;

    @InjectView(2131624173)
    View noProvidersView;

    @InjectView(2131624175)
    Button viewStorageButton;

    @InjectView(2131624013)
    Button retryButton;

    /**
     * Identity of the last DataInvalidatedEvent acted on, so the same event object delivered twice
     * causes only one refresh.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;

    public BillSummaryFragment viewerFragment;

    @InjectView(2131624174)
    Button providerLinkText;

    /**
     * True when the last bind found no connected provider and no bills. checkEmptyStatus and
     * onSaveInstanceState rely on it.
     */
    private boolean noProvidersViewVisibility = false;

    @InjectView(2131624099)
    ListView billListView;

    /**
     * Shows exactly one state. If the flag is set, only the no-providers view shows. Otherwise the
     * list shows when the adapter has at least one item, and the no-bills view shows when it has
     * none. Example: flag false and count 0 gives list GONE and no-bills VISIBLE.
     */
    public final void checkEmptyStatus()
    {
        // check for combined view visibility
        noProvidersView.setVisibility(noProvidersViewVisibility ? View.VISIBLE : View.GONE);
        billListView.setVisibility((noProvidersViewVisibility || billAdapter.getCount() <= 0) ? View.GONE : View.VISIBLE);
        noBillsView.setVisibility((noProvidersViewVisibility || billAdapter.getCount() != 0) ? View.GONE : View.VISIBLE);
    }

    @Inject
    public MessageBus messageBus;

    @Inject
    public ConfigStore config;

    @Inject
    BillApi billClient;

    @Inject
    ProviderApi providerClient;

    @Inject
    RequestDispatcher httpStack;

    @Inject
    AnalyticsApi ga;

    @Inject
    Application appContext;

    @Inject
    AuthManager authManager;

    private boolean mIsLoading;
    private boolean mIsError;

    private ActivityHost moduleHost;

    /**
     * Registered on the adapter in onCreate, so it is told whenever the adapter's data changes.
     */
    private DataSetObserver observer = new BillsAdapterObserver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The adapter starts empty and is filled either by restoreState below or later by
        // bindResponse.
        billAdapter = new BillViewAdapter(appContext, 2130903103, new ArrayList<Bill>(),
                new BillsLoadMoreListener(this));
        billAdapter.registerDataSetObserver(observer);

        // Creation continues even when logged out; refresh then does nothing until the user is
        // logged in.
        if (!authManager.isLoggedIn())
        {
            this.messageBus.post(new UnauthorizedEvent());
        }

        // Each key is read only if present, so a missing key leaves the field at its default of
        // false or null.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("data_billViewAdapter"))
            {
                billAdapter.restoreState(savedInstanceState);
            }

            if (savedInstanceState.containsKey("isLoading"))
            {
                mIsLoading = savedInstanceState.getBoolean("isLoading");
            }

            if (savedInstanceState.containsKey("isError"))
            {
                mIsError = savedInstanceState.getBoolean("isError");
            }

            if (savedInstanceState.containsKey("noProvidersViewVisibility"))
            {
                noProvidersViewVisibility = savedInstanceState.getBoolean("noProvidersViewVisibility");
            }

            if (savedInstanceState.containsKey("filterText"))
            {
                mBrandFilter = savedInstanceState.getString("filterText");
            }
        }
        else
        {
            // On a fresh start the filter comes from the arguments only when both keys exist; the
            // value under isFilterEnabled is never read.
            if (getArguments() != null)
            {
                if (getArguments().containsKey("isFilterEnabled") &&
                        getArguments().containsKey("filterText"))
                {
                    mBrandFilter = getArguments().getString("filterText");
                }
            }
        }
    }

    /**
     * Fetches one further page of count bills through BillsCallback; the cache flag is not used
     * here.
     */
    public final void getMoreData(int page, int count, boolean cache)
    {

        billClient.fetchBills(this, page, count,
                new BillsCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(2130903105, null);
        // The footer is inflated here but only attached to the list in onViewCreated, where it
        // starts hidden.
        footerBar = inflater.inflate(2130903096, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Setting refreshListener to this routes a pull gesture to onRefreshStarted, which calls
        // refresh.
        PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
        options.headerTransformer = null;
        options.refreshListener = this;
        options.setup(mPullToRefreshLayout);

        billListView.setEmptyView(noBillsView);
        billListView.setOnItemClickListener(this);
        billListView.addFooterView(footerBar);
        billListView.setAdapter(billAdapter);
        billListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        billListView.setDrawSelectorOnTop(true);

        viewStorageButton.setOnClickListener(new BillsPersonalStorageClickListener(this));
        providerLinkText.setOnClickListener(new ProvidersClickListener(this));
        retryButton.setOnClickListener(new BillsRefreshClickListener(this));

        // This must be computed before setLoading(false), which resets mIsLoading and mIsError.
        // Example: state restored with isError true gives needsRefresh true, so the data is
        // fetched again.
        boolean needsRefresh = savedInstanceState == null || mIsLoading || mIsError;
        setLoading(false);

        getActivity().setProgressBarIndeterminateVisibility(false);

        if (footerBar != null)
        {
            footerBar.setVisibility(View.GONE);
        }

        if (needsRefresh)
        {
            refresh();
        }
        else
        {
            // Restored adapter data is shown again without a request; only the visible state is
            // recomputed.
            checkEmptyStatus();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registering in onResume and unregistering in onPause means the Subscribe2 handlers fire
        // only while the fragment is resumed.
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
        // Releases adapter images and cancels requests tagged with this fragment before the views
        // go away.
        if (billAdapter != null)
        {
            billAdapter.recycleImages();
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
        // moduleHost is set only when the activity implements ActivityHost, and item clicks open the
        // summary through it.
        if (activity instanceof ActivityHost)
        {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach()
    {
        if (billAdapter != null)
        {
            billAdapter.recycleImages();
        }
        // Cleared so no callback can reach the detached activity through it.
        moduleHost = null;
        super.onDetach();
    }

    // run on UI thread
    private void setLoading(boolean loading)
    {
        // Swaps the list and the loading frame. It always hides the error frame and clears
        // mIsError, so callers that want the error state must set it afterwards.
        billListView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = loading;
        mIsError = false;
    }

    // run on UI thread
    public final void refresh()
    {
        // When logged out nothing changes, including the pull-to-refresh indicator.
        if (authManager.isLoggedIn())
        {
            mIsLoading = true;

            setLoading(true);

            // Clearing before the requests stops bills from the previous load staying visible
            // alongside the new ones.
            billAdapter.clear();

            noBillsView.setVisibility(View.GONE);
            noProvidersView.setVisibility(View.GONE);

            // two requests follow: providers and bills
            syncCounter.set(2);

            getActivity().setProgressBarIndeterminateVisibility(true);

            providerClient.fetchProviders(BillsFragment.this, new ProviderListCallback(BillsFragment.this));
            billClient.fetchBills(BillsFragment.this, 0, pageSize, new BillListCallback(BillsFragment.this));
        }
    }

    /**
     * refresh sets this to 2, one for each request it starts; the atomic type allows updates
     * without locking.
     */
    public AtomicInteger syncCounter = new AtomicInteger();

    // run on UI thread
    public final void bindResponse(boolean error)
    {
        // Ends the loading state first, then chooses between the bill list and the no-providers
        // view.
        setLoading(false);
        errorFrame.setVisibility(View.GONE);

        getActivity().setProgressBarIndeterminateVisibility(false);
        this.mPullToRefreshLayout.setRefreshComplete();

        // check whether any provider has a connected connection
        boolean hasConnectedProviders = false;

        // A provider counts as connected if any of its connections has currentStatus "connected",
        // compared case-insensitively.
        if (providerList != null && providerList.size() > 0)
        {
            for (Provider provider : providerList)
            {
                if (provider.connections != null && provider.connections.size() > 0)
                {
                    for (ProviderConnection pc : provider.connections)
                    {
                        if (pc.currentStatus.equalsIgnoreCase("connected"))
                        {
                            hasConnectedProviders = true;
                        }
                    }
                }
            }
        }

        // Example: no connected providers but 3 bills takes the list path; no connected providers
        // and an empty billList shows the no-providers view.
        if (hasConnectedProviders || billList.size() > 0)
        {
            noProvidersViewVisibility = false;
            if (billAdapter.getCount() > 0)
            {
                footerBar.setVisibility(View.VISIBLE);
            }

            ga.startTiming("Mail Screen", "Loading Bills List");

            footerBar.setVisibility(View.GONE);
            billAdapter.setNotifyOnChange(false);
            // If the last adapter item is a post-bill-pay insert, it is dropped before the new
            // bills are appended.
            if (billAdapter.getCount() > 0 &&
                    billAdapter.getBill(billAdapter.getCount() - 1).isPostBillPayInsert)
            {
                billAdapter.remove(billAdapter.getBill(billAdapter.getCount() - 1));
            }

            // newBills is the same list as billList, so the sort reorders billList in place by due
            // date.
            List<Bill> newBills = billList;
            Collections.sort(newBills, new BillDueDateComparator());

            ArrayList<String> brandList = new ArrayList<>();

            // brandList collects distinct brand names, skipping empty names, the text "null" in
            // any case, and bills whose contentType is "Receipt". Every bill is still added to the
            // adapter. The duplicate check is case-sensitive.
            for (Bill bill : newBills)
            {
                if (!brandList.contains(bill.brandName) &&
                        !StringUtils.isEmpty(bill.brandName) &&
                        (bill.brandName == null || !bill.brandName.equalsIgnoreCase("null")))
                {

                    if (bill.contentType == null || !bill.contentType.equals("Receipt"))
                    {
                        brandList.add(bill.brandName);
                    }

                }
                billAdapter.addBill(bill);
            }

            // Publishes the collected brand names on the bus as a StringListEvent.
            messageBus.post(new StringListEvent(brandList));

            // With notify-on-change turned off above, the single notification here covers the
            // whole batch of adds.
            billAdapter.notifyDataSetChanged();

            // Re-applies the current brand filter to the freshly loaded list.
            billAdapter.getFilter().filter(mBrandFilter);
        }
        else
        {
            // Sets the flag as well as the views so checkEmptyStatus and a saved state keep
            // showing the no-providers view.
            noProvidersViewVisibility = true;
            noProvidersView.setVisibility(View.VISIBLE);
            billListView.setVisibility(View.GONE);
            noBillsView.setVisibility(View.GONE);
        }

        // Rebuilds the options menu, since setHasOptionsMenu was enabled in onCreate.
        getActivity().supportInvalidateOptionsMenu();
    }

    // run on UI thread
    public final void handleError(int code, String message)
    {
        // A 401 response logs the user out before the error state is shown.
        if (code == 401)
        {
            authManager.logout();
        }

        mIsLoading = false;

        setLoading(false);
        // Set after setLoading, which would otherwise reset it to false.
        mIsError = true;

        getActivity().setProgressBarIndeterminateVisibility(false);
        errorFrame.setVisibility(View.VISIBLE);

        noBillsView.setVisibility(View.GONE);

        noProvidersView.setVisibility(View.GONE);

        billListView.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ga.trackEvent("UX", "Mail (Bills)", "Clicked on bill");

        Bill selectedBill = billAdapter.getBill(position);

        config.getDomain();

        new StringBuilder("Selected bill: ").append(selectedBill.contentId);

        moduleHost.setPaneMode(1, true, new BillSummaryTransaction(this, selectedBill));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The no-providers flag is taken from the view's actual visibility when the view exists,
        // and falls back to the field otherwise.
        billAdapter.saveState(outState);
        outState.putBoolean("isLoading", mIsLoading);
        outState.putBoolean("isError", mIsError);
        outState.putString("filterText", mBrandFilter);

        if (noProvidersView != null)
        {
            outState.putBoolean("noProvidersViewVisibility", noProvidersView.getVisibility() == View.VISIBLE ? true : false);
        }
        else
        {
            outState.putBoolean("noProvidersViewVisibility", noProvidersViewVisibility);
        }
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
        // instance. The event is recorded even if refresh did nothing because the user is logged
        // out.
        if (evt != null && !mIsLoading && lastDataUpdateEvent != evt)
        {
            refresh();
            lastDataUpdateEvent = evt;
        }
    }

    @Subscribe2
    public void onClearFilterEvent(MailFilterClearEvent evt)
    {
        // Stores an empty filter, so later binds and the saved state also show all bills.
        billAdapter.getFilter().filter("");

        mBrandFilter = "";
    }

    @Subscribe2
    public void onApplyFilter(FragmentTagEvent evt)
    {
        // Stores the tag, so the next bind and a restored fragment re-apply the same filter.
        billAdapter.getFilter().filter(evt.tag);

        mBrandFilter = evt.tag;
    }
}
