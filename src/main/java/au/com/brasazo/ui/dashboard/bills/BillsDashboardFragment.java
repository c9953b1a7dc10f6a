/*
 * Shows the signed-in user's bills as a dashboard card: bills are fetched, sorted by due date, cut
 * to the first thirty and bound to a LinearListView, and tapping one opens a summary screen.
 * refresh starts a fetch with this fragment as the callback, and onResponse or onError then lead
 * to onGotBills or handleError. The mIsLoading and mIsError flags and the adapter rows are saved
 * in onSaveInstanceState and read back in onCreate, so onViewCreated can decide whether a
 * re-created view needs a new fetch.
 */
package au.com.brasazo.ui.dashboard.bills;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AuthManager;
import unnamed.AdapterListener;
import unnamed.BillApi;
import unnamed.BillDueDateComparator;
import unnamed.BillViewAdapter;
import unnamed.BillsMailClickListener;
import unnamed.BillsViewMoreTouchDelegateSetter;
import unnamed.ConfigStore;
import android.support.v4.app.FragmentTransaction;
import unnamed.ListCallback;
import unnamed.MessageBus;
import unnamed.OnLinearItemClickListener;
import unnamed.RequestDispatcher;
import unnamed.AnalyticsApi;

public class BillsDashboardFragment extends RoboFragment implements OnLinearItemClickListener,
        ListCallback<Bill> {

	/**
	 * Cap on bills shown: onGotBills keeps the first 30 after sorting, so a response of 45 bills
	 * shows 30.
	 */
	private static final int MAX_ITEMS = 30;
	/**
	 * Count requested from offset 0 in refresh, well above MAX_ITEMS, so the sort runs over the
	 * whole fetched set before the cut.
	 */
	private static final int GET_ITEMS = 1000;

	/**
	 * Read from the "FirstUse" argument only when there is no saved state; while set, the card
	 * starts hidden.
	 */
	private boolean firstUse;
	public static Fragment newInstance(Bundle extras) {
	    Fragment fragment = new BillsDashboardFragment();
	    fragment.setArguments(extras);
	    return fragment;
    }

	@Inject
	AuthManager authManager;
	
	@Inject
	AnalyticsApi ga;
	
	@Inject
	RequestDispatcher httpStack;
	
	@Inject
	Application appContext;
	

	@Inject 
	BillApi billClient;

	private BillViewAdapter billAdapter;

    @InjectView(R.id.bills_list)
	LinearListView billListView;

    @Inject
    public ConfigStore config;
    
    @Inject
    public MessageBus messageBus;

    @InjectView(R.id.view_more_link)
	public View viewMoreLink;
    
    @InjectView(R.id.no_bills_message) View noBillsView;

    @InjectView(R.id.state_loading)
    View loadingFrame;
    @InjectView(R.id.state_error)
    View errorFrame;

    private boolean mIsLoading;
    private boolean mIsError;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create an empty adapter we will use to display the loaded data.
		AdapterListener images = null;
		billAdapter = new BillViewAdapter(appContext, R.layout.bills_item,
				new ArrayList<Bill>(), images);

		if (savedInstanceState != null) {

			if (savedInstanceState.containsKey("data_billViewAdapter")) {
				billAdapter.restoreState(savedInstanceState);
			}
			// If the user changes orientation to landscape with a loading call
			// in place we
			// need to keep the activity in the loading state.
			if (savedInstanceState.containsKey("isLoading")) {
				mIsLoading = savedInstanceState.getBoolean("isLoading");
			}
			if (savedInstanceState.containsKey("isError")) {
				mIsError = savedInstanceState.getBoolean("isError");
			}
		} else {
            if (getArguments() != null && getArguments().containsKey("FirstUse")) {
                firstUse = getArguments().getBoolean("FirstUse", false);
            }
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bills_dashboard, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Captured first because setLoading below overwrites mIsLoading, which would lose the
		// restored value before the refresh check.
		boolean wasLoading = mIsLoading;

		// On first use the card and its parent start hidden; onGotBills shows them again unless
		// the response is an empty list.
		if(firstUse) {
		    getView().setVisibility(View.GONE);
		    ((ViewGroup) getView().getParent()).setVisibility(View.GONE);
		}
		else {
		    setLoading(true);
		}
		
		billListView.setEmptyView(noBillsView);
		billListView.setOnItemClickListener(this);
		billListView.setAdapter(billAdapter);

		// Set up "view more" click handler
		viewMoreLink.setOnClickListener(new BillsMailClickListener(this));
		getActivity().runOnUiThread(new BillsViewMoreTouchDelegateSetter(this));
				

		setLoading(false);
		// Refresh data set
		if (savedInstanceState == null || wasLoading || mIsError) {
			// Fetches on a fresh start, or when the saved flags show the old view was still
			// loading or had failed; otherwise the restored rows stay as they are.
			refresh();
		}

	}

	/**
	 * Always hides the error frame, so handleError must call this before showing that frame.
	 */
	private void setLoading(boolean loading) {
        billListView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = loading;
    }

	@Override
	public void onDestroyView() {
	    if(billAdapter != null) {
	        billAdapter.recycleImages();
	    }
	    if(httpStack != null) {
	        // Cancels by this fragment, the same object passed as the first argument of
	        // fetchBills.
	        httpStack.cancelAll(this);
	    }
		viewMoreLink.setOnClickListener(null);
		billListView.setOnItemClickListener(null);

		super.onDestroyView();
	}

	@Override
	public void onDetach() {

	    if(billAdapter != null) {
	        billAdapter.recycleImages();
	   }

		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the data from the adapter so that we can keep the
		// list intact if the user changes screen orientation so that
		// we don't get into a loop of reloads.
		billAdapter.saveState(outState);

		/* Keep track of the loading and error states so that the data is
		 * fetched again after the fragment is re-created while it was
		 * still loading or had failed.
		 */
		outState.putBoolean("isLoading", mIsLoading);
		outState.putBoolean("isError", mIsError);

	}

	/**
	 * Does nothing unless logged in. Otherwise it clears the list, hides the no-bills message and
	 * starts a timing that onGotBills closes with the same category and label.
	 */
	private void refresh() {

		if (authManager.isLoggedIn()) {
			setLoading(true);
			mIsError = false;

			billAdapter.clear();
            noBillsView.setVisibility(View.GONE);
            ga.startTiming("Dashboard", "Loading Bills List");
            billClient.fetchBills(this, 0, GET_ITEMS, this);
		}
	}

    @Override
    public void onResponse(List<Bill> pList) {
        onGotBills(pList);
    }

    @Override
    public void onError(int pStatus, String pResponse, String pError) {
        handleError();
    }

    private void onGotBills(List<Bill> billsList) {
        ga.sendTiming("Dashboard", "Loading Bills List");
        // An empty first-use response hides the card and its parent for good and leaves the
        // loading state as it was.
        if(firstUse && billsList!=null && billsList.size()==0) {
            View root = getView();
            if(root!=null) {
                root.setVisibility(View.GONE);
                ViewParent parent = root.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setVisibility(View.GONE);
                }
            }
         
        }
        else {
            View root = getView();
            if(root!=null) {
                // Showing root and parent undoes the first-use hiding from onViewCreated.
                root.setVisibility(View.VISIBLE);
                ViewParent parent = root.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setVisibility(View.VISIBLE);
                }
            }

            Collections.sort(billsList, new BillDueDateComparator());
            if (billsList.size() > MAX_ITEMS) {
                billsList = billsList.subList(0,MAX_ITEMS);
            }

            errorFrame.setVisibility(View.GONE);
            // Change notifications stay off while the adapter is cleared and filled, and the
            // single notifyDataSetChanged below redraws once.
            billAdapter.setNotifyOnChange(false);
            billAdapter.clear();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
					    billAdapter.addAll(billsList);
					}
					else
					{
		                for (Bill bill : billsList) {
		                    billAdapter.addBill(bill);
	                    }
					}
            billAdapter.notifyDataSetChanged();
            mIsError = false;

            setLoading(false);
        }
    }

    private void handleError() {
        setLoading(false);
        // setLoading runs first because it hides the error frame; mIsError is saved so a
        // re-created view fetches again.
        mIsError = true;
        errorFrame.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    public void onItemClick(LinearListView parent, View child, int position, long id) {
        ga.trackEvent("UX", "Dashboard", "Clicked on bill");
        Bill selected = billAdapter.getBill(position);
        config.getDomain();
        new StringBuilder("Selected bill: ").append(selected.contentId);

        // The summary replaces the dashboard container and goes on the back stack under "Details",
        // so Back returns here; commitAllowingStateLoss avoids the exception a plain commit throws
        // after state is saved, at the cost that the change may be lost on restore.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.dashboardContainer,  BillSummaryFragment.newInstance(selected.contentId, false), "Details");
        fragmentTransaction.addToBackStack("Details");
        fragmentTransaction.commitAllowingStateLoss();

    }

}
