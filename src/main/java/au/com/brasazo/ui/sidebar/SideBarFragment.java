/*
 * Builds and runs the navigation drawer's menu as a list of SideBarItem rows whose display text
 * also serves as the fragment tag. A click records analytics, remembers the clicked text as the
 * active tag and posts bus events asking the host to switch fragments and close the drawer.
 * FragmentChangedEvent messages from other fragments come back through the bus and highlight the
 * matching row. The active tag survives recreation through the saved-state bundle, and the menu
 * must be filled before a saved tag can be highlighted.
 */
package au.com.brasazo.ui.sidebar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.brasazo.R;
import au.com.brasazo.models.SideBarItem;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboListFragment;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.FragmentChangedEvent;
import unnamed.MessageBus;
import unnamed.NotificationApi;
import unnamed.RequestChangeActiveFragmentEvent;
import unnamed.RequestCloseNavDrawerEvent;
import unnamed.SideBarItemAdapter;
import unnamed.SideBarMessageRunnable;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;

/**
 * The side bar menu fragment.
 */
public class SideBarFragment extends RoboListFragment
{
    @Inject
    public MessageBus messageBus;

    @Inject
    AuthManager authManager;

    @Inject
    AnalyticsTracker tracker;

    @Inject
    AnalyticsApi ga;

    @Inject
    ConfigStore config;

    @Inject
    NotificationApi notificationsAPIClient;

    private String activeFragmentTag;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onActiveFragmentChanged receiving
        // events for the whole life of the fragment.
        messageBus.register(this);
    }

    @Override
    public void onDestroy()
    {
        messageBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The adapter is installed before the list view exists, so getAdapter and refreshMenu in
        // onActivityCreated find it in place.
        setListAdapter(createAdapter());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A cache colour hint of 0 is transparent, so the list background shows through while
        // scrolling.
        getListView().setCacheColorHint(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(null);
        // The menu is filled before the saved tag is applied, because setActiveMenuItemByTag only
        // walks items already in the adapter.
        refreshMenu();

        // Update the active view tag from the bundle
        if (savedInstanceState != null && savedInstanceState.containsKey("ActiveFragmentTag"))
        {
            // The key must match the one written in onSaveInstanceState. With no bundle, the tag
            // keeps its current value, which is null on first creation.
            activeFragmentTag = savedInstanceState.getString("ActiveFragmentTag");
        }

        // If we have a fragment tag, mark its menu item as active
        if (!StringUtils.isEmpty(activeFragmentTag))
        {
            setActiveMenuItemByTag(activeFragmentTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Track the 'active' fragment we're starting from
        savedInstanceState.putString("ActiveFragmentTag", activeFragmentTag);
    }

    /**
     * Refresh the items in the menu.
     */
    private void refreshMenu()
    {
        // Reset the adapter
        getAdapter().clear();

        // Get the content
        List<SideBarItem> sidebarItems = getDefaultSideBarItems();

        // Notification is paused so each add does not redraw the list. The single
        // notifyDataSetChanged afterwards redraws once and, in ArrayAdapter, turns
        // notify-on-change back on.
        getAdapter().setNotifyOnChange(false);

        for (SideBarItem item : sidebarItems)
        {
            getAdapter().add(item);
        }

        // notify done
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Get the adapter being used.
     */
    private ArrayAdapter<SideBarItem> getAdapter()
    {
        // The cast relies on the adapter set in onCreateView.
        return (ArrayAdapter<SideBarItem>)getListAdapter();
    }

    /**
     * Setup the adapter.
     */
    private SideBarItemAdapter createAdapter()
    {
        SideBarItemAdapter adapter = new SideBarItemAdapter(getActivity(), new ArrayList<SideBarItem>());
        adapter.refreshCallback = new SideBarMessageRunnable(this);
        return adapter;
    }

    /**
     * Get the items for the list.
     */
    private List<SideBarItem> getDefaultSideBarItems()
    {
        List<SideBarItem> result = new ArrayList<SideBarItem>();

        // Main menu, links to modules
        result.add(new SideBarItem(2, "Home", R.drawable.home, R.drawable.home_sel));
        result.add(new SideBarItem(2, "Mail", R.drawable.tray, R.drawable.tray_sel));
        result.add(new SideBarItem(2, "Personal Storage", R.drawable.cloud, R.drawable.cloud_sel));
        result.add(new SideBarItem(2, "Providers", R.drawable.port, R.drawable.port_sel));
        result.add(new SideBarItem(2, "Mailbox Activity", R.drawable.history, R.drawable.history_sel));
        result.add(new SideBarItem(2, "Settings", R.drawable.settings, R.drawable.settings_sel));

        // Only this entry's text comes from a string resource, so its tag depends on the device
        // language.
        result.add(new SideBarItem(2, getString(R.string.MAILBOX_EDUCATION_TITLE), R.drawable.menu_info, R.drawable.menu_info));

        // The Debug Menu row is added only when notifications are enabled, so the list holds 12
        // items instead of 11.
        if(this.config.isNotificationsEnabled())
        {
            result.add(new SideBarItem(2, "Debug Menu", R.drawable.debug, R.drawable.debug));
        }

        // Common items set.
        result.add(new SideBarItem(1, "Logout"));
        result.add(new SideBarItem(1, "Help"));
        result.add(new SideBarItem(1, "Privacy Policy"));
        result.add(new SideBarItem(1, "Terms & Conditions"));

        return result;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The position indexes straight into the adapter in the order built by
        // getDefaultSideBarItems.
        SideBarItem item = (SideBarItem)getAdapter().getItem(position);

        String displayText = item.getDisplayText();
        // Track button click - with the fragment item text
        ga.trackEvent("UX", "Side Navigation", "Clicked On " + displayText);

        // The source page is read before activeFragmentTag is overwritten, so tracking records
        // where the user came from. Before any click or restore the tag is null and is reported as
        // "Home".
        String sourcePage = (activeFragmentTag == null) ? "Home" : activeFragmentTag;
        trackMenuClick(sourcePage, displayText);

        // Update active
        this.activeFragmentTag = displayText;

        // Change active fragment
        messageBus.post(new RequestChangeActiveFragmentEvent(displayText));
        // Close menu
        messageBus.post(new RequestCloseNavDrawerEvent());
    }

    /**
     * Listen for the event where we need to highlight that the
     * active view has updated
     */
    @Subscribe2
    public void onActiveFragmentChanged(FragmentChangedEvent fragmentChangedEvent)
    {
        // The event's tag is compared against item display text, so a fragment posting "Terms &
        // Conditions" lights up the row with that exact text.
        setActiveMenuItemByTag(fragmentChangedEvent.fragmentTag);
    }

    private void setActiveMenuItemByTag(String fragmentTag)
    {
        for (int i = 0; i < getAdapter().getCount(); i++)
        {
            SideBarItem item = (SideBarItem)getAdapter().getItem(i);
            // Every row is reset, so at most the rows whose text equals the tag stay active. A
            // null or unknown tag leaves every row inactive.
            if (item.getDisplayText().equals(fragmentTag))
            {
                item.setActive(true);
            }
            else
            {
                item.setActive(false);
            }
        }

        // One notify after the loop redraws all rows with their new active state.
        getAdapter().notifyDataSetChanged();
    }

    private void trackMenuClick(String pageId, String destinationPageDescription)
    {
        // Common fields go in first, then the page-specific fields, and only then is the click
        // sent with all of them.
        this.tracker.addCommonFields();
        this.tracker.put("screen.name", "main nav");
        // The page we are currently on
        this.tracker.put("page.pageid", pageId);

        // Where we are going
        this.tracker.put("button.calltoaction", destinationPageDescription);

        this.tracker.trackButtonClick();
    }
}
