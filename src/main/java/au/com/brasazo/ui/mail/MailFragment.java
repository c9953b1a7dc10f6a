/*
 * Shows mail in two pager tabs, Bills and Documents, with a filter panel that limits them to one
 * provider. In onCreate, the filter state (isFilterEnabled, filterBrand) and the provider list
 * (filterOptions) come from the arguments or from saved state. onViewCreated hands them to both
 * tabs, and onSaveInstanceState writes them out again. While the fragment is resumed it is
 * registered on the message bus: StringListEvent grows the provider list, and the filter menu item
 * lists that list in a dialog. The chosen entry is posted as FragmentTagEvent or
 * MailFilterClearEvent, which this fragment's own handlers then apply to the panel.
 */
package au.com.brasazo.ui.mail;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.bill.ReceiptFragment;
import au.com.brasazo.ui.mail.fragments.BillsFragment;
import au.com.brasazo.ui.mail.fragments.DocumentsFragment;
import au.com.brasazo.ui.views.PagerTabStrip;
import au.com.brasazo.ui.views.TitleFragmentAdapter;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.DebugMenu;
import unnamed.DialogUtils;
import unnamed.FilterClearClickListener;
import unnamed.FragmentChangedEvent;
import unnamed.FragmentTagEvent;
import unnamed.ItemListDialogListener;
import unnamed.MailFilterClearEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.PaneStateChange;
import unnamed.StringListEvent;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.TabletUIController;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;

public class MailFragment extends RoboFragment implements ItemListDialogListener {

    /**
     * Created in onCreate and kept when the view is destroyed, so it can already hold the tabs
     * when onViewCreated runs again.
     */
    private TitleFragmentAdapter tabAdapter;

    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.pager_tab_strip)
    PagerTabStrip pagerTabStrip;

    @InjectView(R.id.mail_filter_panel)
    View filterPanel;
    @InjectView(R.id.mail_filter_text) TextView filterText;
    @InjectView(R.id.mail_filter_clear_button) Button clearFilterButton;

    /**
     * Restored in onCreate; used to restore the pager, and by onSaveInstanceState as the fallback
     * when no pager view exists.
     */
    private Parcelable pagerState;

    @Inject
    DebugMenu debugMenu;

    @Inject
    AuthManager authManager;

    @Inject
    MessageBus messageBus;

    @Inject
    AnalyticsApi ga;

    @Inject
    ConfigStore config;

    private boolean isFilterEnabled;

    private static final String DIALOG_FILTER = "DIALOG_FILTER";
    /**
     * Provider names in the order first seen, with no duplicates. The filter dialog lists them in
     * this order, and the clicked index is mapped back through it.
     */
    private ArrayList<String> filterOptions;

    private String filterBrand;

    /**
     * Filter arguments are set only for non-empty text, so an empty or null filter gives an empty
     * bundle and an unfiltered start.
     */
    public static MailFragment newInstance( String filterText ) {
        MailFragment fragment = new MailFragment();

        Bundle args = new Bundle();
        if( !StringUtils.isEmpty(filterText) ) {
            args.putBoolean("isFilterEnabled", true);
            args.putString("filterText", filterText);
        }

        fragment.setArguments(args);
        return fragment;
    }

    public MailFragment() {
    }

    private ActivityHost moduleHost;

    private int initialTabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        this.filterOptions = new ArrayList<String>();

        this.tabAdapter = new TitleFragmentAdapter(getActivity(), getChildFragmentManager());

        if (savedInstanceState == null) {
            Bundle args = this.getArguments();
            if( args != null ) {
                // The key defaults to -1 when absent, and only a non-negative value replaces the
                // default tab 0.
                if( args.getInt( "InitialTabIndex", -1 ) >= 0 )
                    this.initialTabIndex = args.getInt("InitialTabIndex");

                if ( args.getBoolean("isFilterEnabled")) {
                    this.isFilterEnabled = true;
                }

                if( args.containsKey("filterText")) {
                    this.filterBrand = args.getString("filterText");
                }
            }
        } else {
            // On recreation only saved state is read. Each key is applied only when present, so
            // filterOptions keeps the new empty list when no list was saved.
            if (savedInstanceState.containsKey("PagerState")) {
                pagerState = savedInstanceState.getParcelable("PagerState");
            }

            if ( savedInstanceState.containsKey("filterText")) {
                this.filterBrand = savedInstanceState.getString("filterText");
            }

            if (savedInstanceState.containsKey("isFilterEnabled")) {
                this.isFilterEnabled = savedInstanceState.getBoolean("isFilterEnabled");
            }

            if (savedInstanceState.containsKey("filterItems")) {
                this.filterOptions = savedInstanceState.getStringArrayList("filterItems");
            }

        }

        // A logged-out user causes an UnauthorizedEvent on each creation, and the fragment still
        // goes on to build its view.
        if ( !authManager.isLoggedIn()) {
            this.messageBus.post(new UnauthorizedEvent());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pagerState != null) {
            pager.onRestoreInstanceState(pagerState);
        }

        pager.findFocus();
        // A limit of 2 covers both tabs, so neither tab fragment is torn down while the other is
        // shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(tabAdapter);

        // Both tabs share this one bundle, so they start with the same filter flag and provider
        // text.
        Bundle args = new Bundle();
        args.putBoolean("isFilterEnabled", this.isFilterEnabled);
        args.putString("filterText", this.filterBrand);

        // Add the tabs
        if ( tabAdapter.getCount() == 0) {
            // Tabs are added only while the adapter is empty, so recreating the view does not
            // append Bills and Documents a second time.
            tabAdapter.add("Bills", BillsFragment.class, args);
            tabAdapter.add("Documents", DocumentsFragment.class, args);
        }

        tabAdapter.notifyDataSetChanged();

        // Bind the tabs to the ViewPager
        pagerTabStrip.setShouldExpand(false);

        if ( !config.isNonPhoneDevice()) {
            pagerTabStrip.setUseEqualSpacing(true);
        }
        pagerTabStrip.setViewPager(pager);

        // Applied only when no pager state was restored, so a restored page is kept.
        if (pagerState == null) {
            pager.setCurrentItem(initialTabIndex);
        }

        if(savedInstanceState== null) {
            ga.trackScreen(this);
        }

        if( this.filterPanel != null) {

            if( !this.isFilterEnabled )
                this.filterPanel.setVisibility(View.GONE);
            else
                this.filterPanel.setVisibility(View.VISIBLE);

            this.filterText.setText("Filter: Showing " + this.filterBrand + " only.");

            this.clearFilterButton.setOnClickListener(new FilterClearClickListener(this));

        }
    }

    /**
     * Unlike onMailFilterClear, this also blanks filterBrand, so onSaveInstanceState then skips
     * the filterText key. The posted event also reaches onMailFilterClear while the fragment is
     * registered.
     */
    public final void clearFilter() {
        this.isFilterEnabled = false;
        this.filterBrand = "";
        messageBus.post(new MailFilterClearEvent());
        filterPanel.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The live pager state is preferred. The earlier restored pagerState is written only when
        // no pager view exists, so the state survives a second recreation that happens without a
        // view in between.
        if( this.pager != null ) {
            Parcelable currentState = this.pager.onSaveInstanceState();
            if (currentState != null) {
                outState.putParcelable("PagerState", currentState);
            }
        } else {
            if( pagerState != null ) {
                outState.putParcelable("PagerState", pagerState);
            }
        }

        // An empty brand is not saved, so after clearFilter a restore leaves filterBrand null.
        if( !StringUtils.isEmpty(this.filterBrand) ) {
            outState.putString("filterText", this.filterBrand);
        }

        outState.putBoolean("isFilterEnabled", this.isFilterEnabled);

        if( this.filterOptions != null )
            outState.putStringArrayList("filterItems", this.filterOptions);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);

        menu.clear();
        inflater.inflate(R.menu.mail, menu);

        this.getActivity();
    }

    @Override
    public void onAttach(Activity activity) {

        if( activity instanceof ActivityHost )
            this.moduleHost = (ActivityHost) activity;

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {

        this.moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Only change title if receipt is not visible
        ReceiptFragment receipt = (ReceiptFragment) getFragmentManager().findFragmentByTag("PaymentReceived");

        if( (receipt == null || !receipt.isVisible()) && this.moduleHost != null) {
            this.moduleHost.setTitle("Mail");
        }

        this.getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Registering here and unregistering in onPause means the @Subscribe2 handlers below run
        // only while the fragment is resumed.
        if( this.messageBus != null ) {
            this.messageBus.register(this);
        }

        // In debug builds this needs an ActivityHost activity, because moduleHost is used without a
        // null check.
        if ( this.config.isNonPhoneDevice() && this.moduleHost.getUIController() instanceof TabletUIController ) {
            // On non-phone devices, a TabletUIController held by the host is destroyed when this
            // screen resumes.
            this.moduleHost.getUIController().destroy();
        }

        // Posted after registering, so this fragment is already on the bus when the event goes
        // out.
        this.messageBus.post(new FragmentChangedEvent("Mail"));
    }

    @Override
    public void onPause() {

        if( this.messageBus != null )
            this.messageBus.unregister(this);

        super.onPause();
    }

    @Subscribe2
    public void onPaneChanged(PaneStateChange paneStateChange) {
        // Any pane state change resets the title to Mail, without the receipt check made in
        // onResume.
        this.moduleHost.setTitle("Mail");
    }

    @Subscribe2
    public void onMailFilterApply(FragmentTagEvent filterApplyEvent) {

        // A null event or empty tag turns the filter off and hides the panel, but keeps the old
        // filterBrand. A tag "X" shows the panel with "Filter: Showing X only." and stores "X" as
        // the brand.
        this.isFilterEnabled = (filterApplyEvent != null && !StringUtils.isEmpty(filterApplyEvent.tag)) ;
        filterPanel.setVisibility(!this.isFilterEnabled ? View.GONE : View.VISIBLE);

        if( this.isFilterEnabled ) {
            filterText.setText("Filter: Showing " + filterApplyEvent.tag + " only.");
            this.filterBrand = filterApplyEvent.tag;
        }

    }

    @Subscribe2
    public void onMailFilterClear(MailFilterClearEvent filterClearEvent) {
        // Only the flag and the panel change here; filterBrand keeps its value unless clearFilter
        // has blanked it.
        this.isFilterEnabled = false;
        filterPanel.setVisibility(!this.isFilterEnabled ? View.GONE : View.VISIBLE);
    }

    @Subscribe2
    public void onSetupFilter(StringListEvent setupFilterEvent) {

        // Duplicates are skipped with a linear contains check: receiving ["A","B"] and then
        // ["B","C"] leaves the list as A, B, C.
        for( String value: setupFilterEvent.values ) {

            if (!this.filterOptions.contains(value)) {
                this.filterOptions.add(value);
            }
        }
    }

    /* Options menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_filter:
            {
                // With no providers collected, the filter item does nothing, but the case still
                // reports the item as handled.
                if( this.filterOptions != null && this.filterOptions.size() > 0 )
                    showBrandFilterDialog();
            }
            break;
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void showBrandFilterDialog() {
        String[] filterOptionsArray = this.filterOptions.toArray(new String[this.filterOptions.size()]);
        DialogUtils.showItemListDialog(this.getFragmentManager(), DIALOG_FILTER, "Filter by provider", filterOptionsArray, null, this);
    }

    @Override
    public void onItemListDialogClick(Dialog dialog, String requestCode, int which, Bundle data) {

        if (requestCode.equals(DIALOG_FILTER)) {

            // The index is mapped through the same list order the dialog was built from, and any
            // other request code is ignored.
            String brand = this.filterOptions.toArray(new String[this.filterOptions.size()])[which];

            // An entry named "show all", in any letter case, clears the filter. Any other entry is
            // posted as the new filter tag, which onMailFilterApply receives while the fragment is
            // registered.
            if( brand.equalsIgnoreCase("show all") )
                messageBus.post(new MailFilterClearEvent());
            else
                messageBus.post(new FragmentTagEvent(brand));
        }
    }
}
