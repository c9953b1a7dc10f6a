/*
 * Hosts the settings screens as four pager tabs: info, linked payment instruments, notifications,
 * and the tab titled by the privacy string, which is backed by RewardsFragment. The tab adapter is
 * built once per fragment instance and reused whenever the view is recreated. The tab strip is
 * bound to the pager. On resume the fragment titles the host activity and posts a
 * FragmentChangedEvent. Building the options menu also restores the state of the RewardsFragment
 * tab when that tab is not the one selected.
 */
package au.com.brasazo.ui.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.R;
import au.com.brasazo.ui.settings.fragments.InfoFragment;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;
import au.com.brasazo.ui.settings.fragments.RewardsFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;
import au.com.brasazo.ui.views.PagerTabStrip;
import au.com.brasazo.ui.views.TitleFragmentAdapter;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.FragmentChangedEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.AnalyticsApi;

public class SettingsFragment extends RoboFragment {

    @Inject
    Application appContext;
    @Inject
    MessageBus messageBus;
    @Inject
    AnalyticsApi ga;

    /**
     * Prefix of child fragment tags; onCreateOptionsMenu appends the tab index to it to find the
     * fourth tab.
     */
    public static final String TAG_PREFIX = "Item_";
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.tabs)
    PagerTabStrip pagerTabStrip;

    private TitleFragmentAdapter tabAdapter;
    private ActivityHost moduleHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call Android never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment_host, null);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pagerTabStrip = (PagerTabStrip) view.findViewById(R.id.tabs);

        // The adapter is created only while the field is null, so a recreated view reuses the same
        // tabs and the child fragments held by getChildFragmentManager.
        if (tabAdapter == null) {
            tabAdapter = new TitleFragmentAdapter(getActivity(), getChildFragmentManager());
            if (tabAdapter.getCount() == 0) {
                // set up all necessary tabs
                tabAdapter.add(appContext.getResources().getString(R.string.settingshost_tab_info), InfoFragment.class, null);
                // Order sets each tab's index: info 0, payment instruments 1, notifications 2,
                // RewardsFragment 3, which is the index onCreateOptionsMenu relies on.
                tabAdapter.add(appContext.getResources().getString(R.string.linked_paymentInstruments_title), PaymentInstrumentListFragment.class, null);
                tabAdapter.add(appContext.getResources().getString(R.string.settings_tab_notifications), NotificationsFragment.class, null);
                tabAdapter.add(appContext.getResources().getString(R.string.settings_tab_privacy), RewardsFragment.class, null);
            }
        }

        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(tabAdapter);

        pagerTabStrip.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerTabStrip.setShouldExpand(false);
        pagerTabStrip.setViewPager(pager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records the screen view only on first creation, so rotations and other restores are not
        // counted again.
        if (savedInstanceState == null) {
            ga.trackScreen(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);
        // If the pager is on any tab other than index 3 and a child tagged "Item_3" exists, that
        // fragment is cast to RewardsFragment and its resumeState is called.
        if (pager != null
                && pager.getCurrentItem() != 3
                && getChildFragmentManager().findFragmentByTag(TAG_PREFIX + 3) != null) {
            ((RewardsFragment) getChildFragmentManager().findFragmentByTag(TAG_PREFIX + 3)).resumeState();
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
        // The title and FragmentChangedEvent are set before super.onResume runs. Nothing is
        // registered here, so onPause has nothing to undo.
        if (moduleHost != null) {
            moduleHost.setTitle("Settings");
        }
        messageBus.post(new FragmentChangedEvent("Settings"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
