/*
 * Shows broadcast messages in a collapsible, dismissible panel on the dashboard. onViewCreated
 * starts a fetch unless a re-created view can reuse the adapter rows saved in onSaveInstanceState;
 * bindBroadcasts then fills the adapter, skipping messages already dismissed and marking each one
 * as seen. The per-message dismissed and seen flags and the shared "NotificationPaneExpanded" flag
 * live in ConfigStore, so they outlast the fragment; expand and collapse animate the list and
 * record that flag.
 */
package au.com.brasazo.ui.dashboard.broadcasts;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;

import au.com.brasazo.R;
import au.com.brasazo.models.BroadcastMessage;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.DimensionUtils;
import unnamed.BroadcastAdapter;
import unnamed.BroadcastApi;
import unnamed.BroadcastDismissListener;
import unnamed.BroadcastsCollapseAnimation;
import unnamed.BroadcastsExpandAnimation;
import unnamed.BroadcastsExpandToggleClickListener;
import unnamed.BroadcastsResponseCallback;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;

public  class BroadcastsDashboardFragment extends RoboFragment {

    @Inject
    public ConfigStore config;

    @Inject
    BroadcastApi broadcastClient;

    @Inject
    Application appContext;

    @Inject
    RequestDispatcher httpStack;

    @InjectView(R.id.broadcasts_frame)
    public View broadcastsFrame;

    @InjectView(R.id.broadcasts_list)
    public LinearListView broadcastsList;

    @InjectView(R.id.broadcasts_close)
    View broadcastsClose;

    private BroadcastAdapter broadcastItemAdapter;

    private BroadcastDismissListener dismissListener;

    /**
     * Set true when a fetch starts and saved, so a view re-created before the result arrives
     * fetches again.
     */
    public boolean isLoading = false;

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new BroadcastsDashboardFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastItemAdapter = new BroadcastAdapter(getActivity(),
                new ArrayList<BroadcastMessage>());

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("data_broadcastItemAdapter")) {
                broadcastItemAdapter.restoreState(savedInstanceState);
            }
            if (savedInstanceState.containsKey("isLoading")) {
                isLoading = savedInstanceState.getBoolean("isLoading");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.broadcast_dashboard, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        broadcastsFrame.setVisibility(View.GONE); // Gone while fetching broadcasts

        BroadcastAdapter adapter = broadcastItemAdapter;
        // Added for each view and removed in onDestroyView, so re-created views don't stack
        // listeners on the one adapter.
        dismissListener = new BroadcastDismissListener(this);
        adapter.listeners.add(dismissListener);

        broadcastsClose.setOnClickListener(new BroadcastsExpandToggleClickListener(this));

        // A fresh start, or one whose fetch had not finished, fetches the messages. A re-created
        // view reuses the restored adapter items and the saved expanded flag.
        if (savedInstanceState == null || isLoading) {
            broadcastsList.setVisibility(View.GONE);

            isLoading = true;
            broadcastClient.fetchBroadcasts(this, new BroadcastsResponseCallback(this));
        }
        else {
            boolean haveBroadcasts = broadcastItemAdapter.getCount() > 0;

            broadcastsFrame.setVisibility(haveBroadcasts ? View.VISIBLE : View.GONE);

            broadcastsList.setAdapter(broadcastItemAdapter);
            // This path defaults the expanded flag to false while bindBroadcasts defaults it to
            // true, so with no stored flag a restored list stays collapsed but a fresh bind
            // expands.
            boolean notificationOpen = config.getFlag("NotificationPaneExpanded", false);
            broadcastsList.setVisibility(notificationOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (broadcastItemAdapter != null) {
            if (outState != null) {
                // Saved under the key onCreate checks before it calls restoreState.
                outState.putParcelableArray("data_broadcastItemAdapter",
                        broadcastItemAdapter.messages.toArray(new BroadcastMessage[broadcastItemAdapter.messages.size()]));
            }
        }

        outState.putBoolean("isLoading", isLoading);
    }

    @Override
    public void onDestroyView() {
        if(httpStack != null) {
            httpStack.cancelAll(this);
        }
        if (dismissListener != null) {
            broadcastItemAdapter.listeners.remove(dismissListener);
            dismissListener = null;
        }
        super.onDestroyView();
    }

    public final void dismissItem(BroadcastMessage msg) {
        // The stored flag makes bindBroadcasts skip this message on every later fetch; the frame
        // hides once the last message is gone.
        config.putFlag("BroadcastItem_" + msg.id + "_dismissed", true);
        broadcastItemAdapter.remove(msg);
        if (broadcastItemAdapter.getCount() == 0) {
            broadcastsFrame.setVisibility(View.GONE);
        }
    }

    public final void bindBroadcasts(List<BroadcastMessage> messages) {
        // A config switch prepends a test message with random ids; those ids have no stored flags,
        // so it counts as new and opens the panel. The given list is changed in place.
        if (config.getBoolean("broadcastMessageInjection", false)) {
            messages.add(0, new BroadcastMessage(UUID.randomUUID().toString(),
                    UUID.randomUUID().toString(), "TEST"));
        }

        broadcastsList.setAdapter(broadcastItemAdapter);
        // Notifications stay off while the adapter is cleared and refilled; one
        // notifyDataSetChanged follows the loop.
        broadcastItemAdapter.setNotifyOnChange(false);
        broadcastItemAdapter.clear();

        boolean haveNew = false;
        // Each message is marked seen the first time it arrives, even if dismissed, and haveNew
        // records whether any was unseen. Example: three messages, one dismissed, none new,
        // expanded flag false gives two rows, the frame shown and the list hidden.
        for (BroadcastMessage message : messages) {
            boolean dismissed = config.getFlag("BroadcastItem_" + message.id + "_dismissed", false);

            if (!config.getFlag("BroadcastItem_" + message.id + "_seen", false)) {
                config.putFlag("BroadcastItem_" + message.id + "_seen", true);
                haveNew = true;
            }

            if (!dismissed) {
                broadcastItemAdapter.add(message);
            }
        }

        broadcastItemAdapter.notifyDataSetChanged();

        if (broadcastItemAdapter.getCount() == 0) {
            broadcastsFrame.setVisibility(View.GONE);
        } else {
            broadcastsFrame.setVisibility(View.VISIBLE);
            if (config.getFlag("NotificationPaneExpanded", true) || haveNew == true) {
                expand(broadcastsList);
            } else {
                broadcastsList.setVisibility(View.GONE);
            }
        }
    }

    public void expand(final View v) {
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Target height is 48 per item passed through DimensionUtils.toPixels; the layout height
        // starts at 0 so the animation grows the view from nothing.
        int actualheight = DimensionUtils.toPixels(config, broadcastItemAdapter.getCount() * 48);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new BroadcastsExpandAnimation(this, v, actualheight);
        // Duration in milliseconds is the pixel height over display density: at density 2.0 a
        // 288-pixel height takes 144 ms.
        a.setDuration((int) (actualheight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
        config.putFlag("NotificationPaneExpanded", true);
    }

    public void collapse(final View v) {
        // Starts from the current measured height, is timed the same way as expand and stores the
        // collapsed state.
        int initialHeight = v.getMeasuredHeight();

        Animation a = new BroadcastsCollapseAnimation(this, v, initialHeight);
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
        config.putFlag("NotificationPaneExpanded", false);
    }
}
