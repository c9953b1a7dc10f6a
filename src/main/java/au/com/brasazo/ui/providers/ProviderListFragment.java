/*
 * Shows the user's brands (providers) in a sectioned grid inside a pull-to-refresh layout, and
 * lets the user filter them, open one brand's details or suggest a new provider. A wrapper adapter
 * groups the items of an inner BrandItemAdapter into keyed sections with headers. refresh()
 * empties both adapters, shows the progress bar and hands a callback object to the brand API. That
 * callback, handleOnError and onFilterComplete then choose which of the list, progress bar, error
 * frame and no-match frame is visible. Saved state keeps the adapter contents and the loading and
 * error flags, so a recreated view can skip reloading. The message bus registration is added in
 * onResume and removed in onPause.
 */
package au.com.brasazo.ui.providers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SearchView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.SectionedGridView;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.DebugMenu;
import unnamed.FragmentChangedEvent;
import unnamed.ActivityHost;
import unnamed.TabletUIController;
import unnamed.ClearFilterClickListener;
import unnamed.ProviderListRefreshClickListener;
import unnamed.ProvidersLoadedCallback;
import unnamed.AddProvidersCallback;
import unnamed.SuggestProviderDialogListener;
import unnamed.SuggestionSubmitListener;
import unnamed.SuggestionResponseCallback;
import unnamed.ProviderSearchQueryListener;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.PullRefreshListener;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.AuthManager;
import unnamed.BrandApi;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;
import unnamed.BrandItemAdapter;
import unnamed.FilterCompleteCallback;

/**
 * Receives grid item clicks, pull-to-refresh starts and filter results as its own listener for
 * each.
 */
public class ProviderListFragment extends RoboFragment implements AdapterView.OnItemClickListener, PullRefreshListener, FilterCompleteCallback {
  @InjectView(R.id.error_frame) View errorFrame;
  @InjectView(R.id.no_filter_frame) View noFilterFrame;

  @InjectView(R.id.provider_list) public SectionedGridView providerListView;
  @InjectView(R.id.btnClearSearch) Button clearSearchButton;
  @InjectView(R.id.btnRetry) Button retryButton;
  @InjectView(R.id.progress) ProgressBar progressBar;

  public SearchView searchView;
  /**
   * Passed as the record count with start 0 in refresh(), so one request asks for up to 9999
   * brands.
   */
  public int pageSize = 9999;

  public @InjectView(R.id.ptr_layout) PullToRefreshLayout mPullToRefreshLayout;
  public SectionedBrandItemAdapter mWrapperAdapter;
  
  private BrandItemAdapter mBrandAdapter;
  /**
   * Saved with mIsError; if either flag was true at save time, onViewCreated reloads instead of
   * restoring.
   */
  private boolean mIsLoading = false;
  private boolean mIsError = false;
  /**
   * Set true after unregistering and false after registering, so a second onPause in a row does
   * not unregister again.
   */
  private boolean isDeregisteredFromBus;

  /**
   * Assigned in onAttach only when the activity implements ActivityHost, and cleared in onDetach.
   */
  private ActivityHost mModuleHost;

  @Inject MessageBus messageBus;
  @Inject BrandApi brandClient;
  @Inject RequestDispatcher httpStack;
  @Inject ConfigStore appConfig;
  @Inject DebugMenu debugMenu;
  @Inject public AnalyticsApi ga;
  @Inject AuthManager authManager;
  @Inject Application appContext;
  @Inject AnalyticsTracker tracker;
  
  public static ProviderListFragment newInstance() {
    ProviderListFragment fragment = new ProviderListFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // The inner adapter starts empty and holds the flat brand list that the sectioned wrapper
    // draws from.
    mBrandAdapter = new BrandItemAdapter(appContext, R.layout.brand_list_item, new ArrayList<BrandInfo>());

    mWrapperAdapter = new SectionedBrandItemAdapter(appContext, mBrandAdapter);
    // Cleared in onDestroyView, so the adapter keeps no reference to this fragment once its view
    // is gone.
    mWrapperAdapter.items = this;

    // The marker key is written by onSaveInstanceState only when the wrapper adapter existed, so
    // its presence gates the adapter restore.
    if(savedInstanceState != null) {
      if(savedInstanceState.containsKey("data_sectionedBrandItemAdapter"))
        mWrapperAdapter.restoreState(savedInstanceState);

      if(savedInstanceState.containsKey("isLoading"))
        mIsLoading = savedInstanceState.getBoolean("isLoading");

      if(savedInstanceState.containsKey("isError"))
        mIsError = savedInstanceState.getBoolean("isError");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_provider_list, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    trackOmniturePageLoad();

    ( (MainActivity)getActivity()).getUIController().destroy();
    
    getActivity().setProgressBarIndeterminateVisibility(false);
    // Give the PullToRefreshLayout some configuration
    PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
    // With no header transformer set, pull gestures are routed to onRefreshStarted through
    // refreshListener.
    options.headerTransformer = null;
    options.refreshListener = this;

    // Finally commit the setup to our PullToRefreshLayout
    options.setup(mPullToRefreshLayout);

    providerListView.setOnItemClickListener(this);
    providerListView.setDrawSelectorOnTop(true);
    // The list stays hidden until the reload or restore below decides what to show.
    providerListView.setVisibility(View.INVISIBLE);
    noFilterFrame.setVisibility(View.GONE);

    providerListView.setAdapter(mWrapperAdapter);

    clearSearchButton.setOnClickListener(new ClearFilterClickListener(this));
    retryButton.setOnClickListener(new ProviderListRefreshClickListener(this));

    
    // A fresh start, or a state saved mid-load or after an error, holds no usable data, so it
    // reloads. For example, after an error and a rotation the bundle is non-null but mIsError is
    // true, so refresh() runs.
    if(savedInstanceState == null || mIsLoading || mIsError) {
      ga.trackScreen(this);
      refresh();
    } else {
      mWrapperAdapter.restoreState(savedInstanceState);
      setIsLoading(false);

      // Check if restoring loaded state succeed
      if(mWrapperAdapter.getSectionCount() == 0) {
        refresh();
      } else {
        progressBar.setVisibility(View.GONE);
        providerListView.setVisibility(View.VISIBLE);
        errorFrame.setVisibility(View.GONE);
        noFilterFrame.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Always hides the error and no-match frames. Invalidating the options menu reruns
   * onCreateOptionsMenu, which adds the search item only when not loading.
   */
  @SuppressWarnings("deprecation")
  public final void setIsLoading(boolean isLoading) {
    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    errorFrame.setVisibility(View.GONE);
    providerListView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    noFilterFrame.setVisibility(View.GONE);
    this.mIsLoading = isLoading;
    getActivity().invalidateOptionsMenu();
  }

  // Load data
  public final void refresh() {
    setIsLoading(true);
    // Clear the current sections and items
    mWrapperAdapter.sections.clear();
    mWrapperAdapter.headers.clear();
    // The inner adapter is cleared only when it is an ArrayAdapter; sections and headers are
    // cleared either way.
    if(mWrapperAdapter.adapter instanceof ArrayAdapter)
      ((ArrayAdapter<?>) mWrapperAdapter.adapter).clear();
    ga.startTiming("Providers Screen", "Loading Providers List");
    // The fragment is the first argument, the same object onDestroyView passes to cancelAll.
    brandClient.fetchConnectedBrands(this, 0, pageSize, new ProvidersLoadedCallback(this));
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    
    super.onSaveInstanceState(outState);

    if(mWrapperAdapter != null) {
      // Assumes the wrapped adapter is a BrandItemAdapter; any other type makes this cast throw.
      BrandItemAdapter brandAdapter = (BrandItemAdapter) mWrapperAdapter.adapter;
      if(outState != null)
        outState.putParcelableArray("data_brandItemAdapter", brandAdapter.brands.toArray(new BrandInfo[brandAdapter.brands.size()]));

      // With no sections an empty key array is saved, the loop writes nothing, and the restored
      // adapter reports zero sections.
      String[] keys = new String[0];
      if(mWrapperAdapter.sections != null && mWrapperAdapter.sections.size() > 0)
        keys = mWrapperAdapter.sections.keySet().toArray(new String[mWrapperAdapter.sections.keySet().size()]);
      outState.putStringArray("headerLookupKeys", keys);
      for(String key : keys)
        outState.putParcelableArrayList("VALUES_" + key, mWrapperAdapter.sections.get(key));
      outState.putStringArrayList("headerTableHeaders", mWrapperAdapter.headers);
      // Only the key's presence is checked in onCreate; the value is never read here.
      outState.putString("data_sectionedBrandItemAdapter", "SavedInstanceState");
    }
    outState.putBoolean("isLoading", mIsLoading);
    outState.putBoolean("isError", mIsError);
  }

  public final void readData(int start, int records, boolean clearExisting) {
    // clearExisting is handed to the callback rather than acted on here.
    brandClient.fetchAvailableBrands(this, start, records, new AddProvidersCallback(this, clearExisting));
  }

  /**
   * Always stops the progress indicators. Status 401 also logs the user out, and overrideView
   * swaps the list for the error frame.
   */
  public final void handleOnError(int status, String msg, boolean overrideView) {
    getActivity().setProgressBarIndeterminateVisibility(false);
    mPullToRefreshLayout.setRefreshComplete();

    if(status == 401) {
      // Unauthorized: log the user out
      authManager.logout();
    }

    if(overrideView) {
      // setIsLoading(false) hides the error frame and shows the list, so the next two lines must
      // follow it to reverse both.
      setIsLoading(false);
      errorFrame.setVisibility(View.VISIBLE);
      providerListView.setVisibility(View.GONE);
      mIsError = true;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    onClick(mBrandAdapter.getBrand(position));
  }

  /**
   * Takes an Object and casts it to BrandInfo. A null brand does nothing, a suggest item opens the
   * dialog, and any other brand opens its details.
   */
  public void onClick(Object brand) {
    if(brand !=null && ((BrandInfo)brand).isSuggestItem){
      ga.trackEvent("UX", "Providers", "Clicked On Suggest Provider");
      showSuggestItemDialog();
    } else if(brand != null) {
      ga.trackEvent("UX", "Providers", "Clicked On Provider (Open)");
      ProviderDetailsFragment fragment = ProviderDetailsFragment.newInstance(((BrandInfo)brand).brandId);
      // Replaces the content frame and adds the change to the back stack, so Back returns to this
      // list.
      getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, "ProviderDetails")
                .addToBackStack("ProviderDetails")
                .commit();
    }
  }

  /**
   * Submission can come from the dialog's Submit button or from the keyboard action on the text
   * field; both listeners receive the same EditText.
   */
  public final void showSuggestItemDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    // Inflate and set the layout for the dialog
    View formView = inflater.inflate(R.layout.suggest_provider_dialog, null);
    final EditText suggestText = (EditText) formView.findViewById(R.id.suggestProviderText);

    builder.setTitle("Suggest a provider")
        .setView(formView)       
        .setPositiveButton("Submit", new SuggestProviderDialogListener(this, suggestText, formView))
        .setNegativeButton("Cancel", null);
    
    // Create the AlertDialog object
    final AlertDialog suggestDialog = builder.create();
    // The keyboard listener needs the dialog object, so it is attached only after create().
    suggestText.setOnEditorActionListener(new SuggestionSubmitListener(this, suggestText, suggestDialog));
    suggestDialog.show();
  }

  /**
   * Submits a provider suggestion.
   */
  public final void submitSuggestion(String suggestionText) {
    brandClient.suggestBrand(this, suggestionText, new SuggestionResponseCallback(this));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first keeps items from doubling when invalidateOptionsMenu rebuilds the menu.
    menu.clear();
    inflater.inflate(R.menu.fragment_providerlist, menu);

    // While a load runs, the menu has no search item, so the list cannot be filtered mid-load.
    if(!mIsLoading) {
      searchView = new SearchView(getActivity().getActionBar().getThemedContext());
      searchView.setQueryHint("Search for provider...");
      MenuItem searchItem = menu.add(Menu.NONE, Menu.NONE, 1, "Search").setIcon(R.drawable.ab_icon_search)
                                        .setActionView(searchView);
      
      // Always shown in the action bar; the search view collapses to its icon until tapped.
      searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
      searchView.setOnQueryTextListener(new ProviderSearchQueryListener(this));
    }

    getActivity();
  }

  public final void clearFilter() {
    // Passes the section key "ADD PROVIDERS" with an empty string as the filter, and hides the
    // no-match frame directly.
    mWrapperAdapter.filterItems("ADD PROVIDERS", "");
    noFilterFrame.setVisibility(View.GONE);
  }
  
  public final void applyFilter(String filter) {
    mWrapperAdapter.filterItems("ADD PROVIDERS", filter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Starts true, so only items outside the switch are passed to the superclass.
    boolean handled = true;

    switch(item.getItemId()) {
    case R.id.action_suggest_provider:
      showSuggestItemDialog();
      break;

    default:
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public void onDestroyView() {
    // Cancels pending requests for this fragment before its views are released.
    if(httpStack != null)
      httpStack.cancelAll(this);
    
    if(mPullToRefreshLayout != null) {
      // Each view reference is destroyed or unhooked and nulled so nothing keeps the old view tree
      // alive.
      mPullToRefreshLayout.destroy();
      mPullToRefreshLayout = null;
    }
    
    if(providerListView != null) {
    providerListView.setOnItemClickListener(null);
    providerListView = null;
    }
    
    if(searchView != null) {
      searchView.setOnQueryTextListener(null);
      searchView = null;
    }
    if(mWrapperAdapter != null)
      mWrapperAdapter.items = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The adapter is detached in onDestroy, after onDestroyView has already cleared its items
    // reference.
    if(mWrapperAdapter != null)
      mWrapperAdapter.detach();
  }

  @Override
  public void onAttach(Activity activity) {
    // mModuleHost stays null when the activity is not an ActivityHost, and the title is then not set.
    if(activity instanceof ActivityHost)
      mModuleHost = (ActivityHost)activity;

    super.onAttach(activity);
  }

  @Override
  public void onDetach() {
    mModuleHost = null;
    super.onDetach();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onResume() {
    super.onResume();
    // Resets navigation mode to standard, whatever a previous screen set.
    getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    if(mModuleHost != null)
      mModuleHost.setTitle("Providers");

    if(messageBus != null) {
      messageBus.register(this);
      isDeregisteredFromBus = false;
    }
    // On a non-phone device, a TabletUIController held by the host is destroyed when this screen
    // resumes.
    if(appConfig.isNonPhoneDevice() && mModuleHost.getUIController() instanceof TabletUIController){
      mModuleHost.getUIController().destroy();
    }

    // Announces that the Providers screen is now showing to bus subscribers.
    messageBus.post(new FragmentChangedEvent("Providers"));
  }

  @Override
  public void onPause() {
    super.onPause();
    if(messageBus != null && !isDeregisteredFromBus) {
      messageBus.unregister(this);
      isDeregisteredFromBus = true;
    }
  }

  @Override
  public void onFilterComplete(String filter, int count) {
    // A count of zero replaces the list with the no-match frame; any other count shows the list
    // again.
    if(count == 0) {
      noFilterFrame.setVisibility(View.VISIBLE);
      providerListView.setVisibility(View.GONE);
    } else {
      noFilterFrame.setVisibility(View.GONE);
      providerListView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onRefreshStarted(View view) {
    // A pull gesture runs the same full reload as the Retry button.
    refresh();
  }
  
  /**
   * Sets page id and section to "providers" with an empty second section, then records the page
   * load.
   */
  private void trackOmniturePageLoad(){
    tracker.addCommonFields();
    tracker.put("page.pageid", "providers");
    tracker.put("page.pagesection", "providers");
    tracker.put("page.pagesection2", "");
    tracker.trackPageLoad();
  }
}
