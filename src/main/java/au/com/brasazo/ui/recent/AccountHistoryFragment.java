/*
 * Shows the signed-in user's recent notifications as a list that is grouped by day and can be
 * pulled to refresh. A load starts from onViewCreated, from a pull gesture or from a
 * DataInvalidatedEvent on the message bus, and all three go through refresh(). The API answers
 * through onReceiveNotifications or onError. The response is sorted, capped, marked with day
 * headers and pushed into the adapter, and setLoading swaps which frame is visible. The adapter
 * contents and the mIsLoading flag are saved in the Bundle, so a recreated fragment can either
 * reuse its list or restart a load that was cut off.
 */
package au.com.brasazo.ui.recent;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.brasazo.R;
import au.com.brasazo.models.NotificationItem;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.ConfigStore;
import org.joda.time.DateTime;
import unnamed.DataInvalidatedEvent;
import unnamed.FragmentChangedEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.NotificationApi;
import unnamed.NotificationItemAdapter;
import unnamed.NotificationItemComparator;
import unnamed.NotificationMessageFormatter;
import unnamed.NotificationsCallback;
import unnamed.PhoneUIController;
import unnamed.PullRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.RequestDispatcher;
import unnamed.StringUtils;
import unnamed.Subscribe2;

public class AccountHistoryFragment extends RoboFragment implements AdapterView.OnItemClickListener, PullRefreshListener, NotificationsCallback {

    /**
     * Bundle key for mIsLoading; onCreate reads it back and onSaveInstanceState writes it.
     */
    private static final String KEY_isLoading = "isLoading";

    @Inject
    Application appContext;
    @Inject
    NotificationApi notificationClient;
    @Inject
    RequestDispatcher httpStack;
    @Inject
    AuthManager authManager;
    @Inject
    ConfigStore config;
    @Inject
    MessageBus messageBus;
    @Inject
    AnalyticsTracker tracker;

    @InjectView(R.id.activity_frame_listview)
    ListView activityListView;
    @InjectView(R.id.activity_frame_loading)
    View loadingFrame;
    @InjectView(R.id.activity_frame_error)
    View errorFrame;
    @InjectView(R.id.activity_frame_empty)
    View noActivityView;

    @InjectView(R.id.ptr_layout)
    private PullToRefreshLayout mPullToRefreshLayout;

    private NotificationItemAdapter notificationItemAdapter;
    /**
     * True from the start of a request until its success or error handler runs. onViewCreated uses
     * it to refetch after recreation if a load was still in progress.
     */
    private boolean mIsLoading;

    /**
     * Upper bound on rows built from one response when the device is not flagged as low-memory.
     */
    private static final int MAX_ITEMS = 60;

    private ActivityHost moduleHost;

    public static Fragment newInstance(Bundle args) {
        Fragment frag = new AccountHistoryFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts empty and is created here, not in onCreateView, so it lives as long
        // as the fragment and can be filled from saved state before any view exists.
        notificationItemAdapter = new NotificationItemAdapter(getActivity(), new ArrayList<NotificationItem>());
        if (savedInstanceState != null) {
            // The key matches the one onSaveInstanceState writes, so after a rotation the list
            // comes back without a network call.
            if (savedInstanceState.containsKey("data_NotificationItemViewAdapter")) {
                notificationItemAdapter.restoreState(savedInstanceState);
            }
            if (savedInstanceState.containsKey(KEY_isLoading)) {
                mIsLoading = savedInstanceState.getBoolean(KEY_isLoading);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recent_transaction_list_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackOmniturePageLoad();
        PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
        options.headerTransformer = null;
        options.refreshListener = this;
        options.setup(mPullToRefreshLayout);
        // The two setLoading calls end with the list shown and the loading and error frames
        // hidden; refresh() below switches the loading frame back on if it issues a request.
        setLoading(true);
        activityListView.setEmptyView(noActivityView);
        activityListView.setAdapter(notificationItemAdapter);
        setLoading(false);
        // Fetches on first creation, or after recreation when the saved state shows a load was
        // still in progress; otherwise the restored adapter contents are kept.
        if (savedInstanceState == null || mIsLoading) {
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // nothing
    }

    /**
     * Either the list or the loading frame is visible, never both; the error frame is hidden in
     * both branches and only handleError shows it.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            activityListView.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.VISIBLE);
            errorFrame.setVisibility(View.GONE);
        } else {
            activityListView.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.GONE);
            errorFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity().getActionBar() != null) {
            if (moduleHost != null && moduleHost.getUIController() instanceof PhoneUIController) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getActivity().setTitle("Mailbox Activity");
        }
        messageBus.post(new FragmentChangedEvent("Mailbox Activity"));
        if (moduleHost != null) {
            moduleHost.setTitle("Mailbox Activity");
        }
        // Registered only between onResume and onPause, so DataInvalidatedEvent triggers a refresh
        // only while the fragment is in the foreground.
        messageBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null) {
            messageBus.unregister(this);
        }
    }

    private void refresh() {
        // When logged out no request is made: mIsLoading keeps its old value and a pull-to-refresh
        // spinner is completed at once.
        if (authManager.isLoggedIn()) {
            mIsLoading = true;
            setLoading(true);
            // The old rows are dropped and the empty view is hidden, so the "no activity" view
            // does not flash while the request is pending.
            notificationItemAdapter.clear();
            getActivity().setProgressBarIndeterminateVisibility(true);
            noActivityView.setVisibility(View.GONE);

            // the date range is computed but not passed to the request
            DateTime fromDate = DateTime.now();
            long from = fromDate.plusDays(-1).toDate().getTime();
            long to = DateTime.now().plusDays(1).toDate().getTime();

            notificationClient.fetchNotifications(this, this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }


    private void onGotNotificationItems(List<NotificationItem> items) {
        errorFrame.setVisibility(View.GONE);
        // Change notifications are turned off so the clear and the adds redraw the list once,
        // through the explicit notifyDataSetChanged below.
        notificationItemAdapter.setNotifyOnChange(false);
        notificationItemAdapter.clear();
        // addAll is used from Honeycomb onward; older releases add the items one by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notificationItemAdapter.addAll(items);
        } else {
            for (NotificationItem item : items) {
                notificationItemAdapter.add(item);
            }
        }
        notificationItemAdapter.notifyDataSetChanged();
        mIsLoading = false;
        getActivity().setProgressBarIndeterminateVisibility(false);
        setLoading(false);
    }

    /**
     * Ends the loading state, shows the error frame over the list and stops both progress
     * indicators. The code and message are not used beyond this point.
     */
    private void handleError(int errorCode, String errorMessage) {
        setLoading(false);
        mIsLoading = false;
        errorFrame.setVisibility(View.VISIBLE);
        getActivity().setProgressBarIndeterminateVisibility(false);
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        if (httpStack != null) {
            // Cancels requests keyed to this fragment before the views that their callbacks would
            // touch are destroyed.
            httpStack.cancelAll(this);
        }
        activityListView.setOnItemClickListener(null);
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onReceiveNotifications(List<NotificationItem> notifications) {
        mPullToRefreshLayout.setRefreshComplete();
        // Day grouping below assumes this order. A header starts when an item is earlier than the
        // start of the current header's day, so newest-first order gives one header per day.
        Collections.sort(notifications, new NotificationItemComparator());

        List<NotificationItem> items = new ArrayList<NotificationItem>();
        DateTime previousDate = null;
        boolean addHeader = true;
        boolean firstHeader = true;
        for (NotificationItem notification : notifications) {
            String message = NotificationMessageFormatter.formatMessage(appContext, notification);
            // Items whose formatted text is empty are skipped before the cap check, so they do not
            // count toward the limit.
            if (StringUtils.isEmpty(message)) {
                continue;
            }

            // The cap is 5 on low-memory devices and 60 otherwise. It is checked before adding, so
            // the list never exceeds it.
            final int maxItems = config.isLowMemory() ? 5 : MAX_ITEMS;
            if (items.size() >= maxItems) {
                break;
            }

            // Example: items at 10:00 on day 2, 08:00 on day 2 and 23:00 on day 1. The first sets
            // previousDate to day 2 at 00:00 and is a header. The second is not before that, so it
            // is a plain row. The third is before it, so it becomes a header and previousDate
            // moves to day 1 at 00:00.
            if (previousDate == null) {
                previousDate = new DateTime(notification.creationTime).withTimeAtStartOfDay();
                addHeader = true;
            } else if (new DateTime(notification.creationTime).isBefore(previousDate)) {
                previousDate = new DateTime(notification.creationTime).withTimeAtStartOfDay();
                addHeader = true;
            }
            if (addHeader) {
                // The header flag is set on the notification itself, not on a separate row, and
                // its time is cut to midnight of its day.
                notification.creationTime = new DateTime(notification.creationTime).withTimeAtStartOfDay().toDate();
                notification.isHeader = true;
                // Only the first header in the list gets isFirstHeader set to true.
                notification.isFirstHeader = firstHeader;
                firstHeader = false;
                addHeader = false;
            }
            items.add(notification);
        }

        onGotNotificationItems(items);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        handleError(errorCode, errorMessage);
    }

    @Subscribe2
    public void onDataInvalidatedRequest(DataInvalidatedEvent event) {
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NotificationItemAdapter adapter = notificationItemAdapter;
        if (outState != null) {
            // Writes the adapter's current items under the key onCreate looks for.
            outState.putParcelableArray("data_NotificationItemViewAdapter", adapter.items.toArray(new NotificationItem[adapter.items.size()]));
        }
        outState.putBoolean(KEY_isLoading, mIsLoading);
    }

    @Override
    public void onRefreshStarted(View view) {
        refresh();
    }

    private void trackOmniturePageLoad() {
        tracker.addCommonFields();
        tracker.put("page.pageid", "mailbox activity");
        tracker.put("page.pagesection", "mailbox activity");
        tracker.put("page.pagesection2", "");
        tracker.trackPageLoad();
    }
}
