/*
 * Pages fragments into a ViewPager from a list of entries, each holding a title, a fragment class
 * name and arguments, added with add. instantiateItem creates each fragment lazily by reflection,
 * restores any state saved for its position and queues the add in a shared transaction.
 * destroyItem saves the fragment's state and queues its removal in the same transaction, and
 * finishUpdate commits and runs it. Fragments and saved states sit in lists indexed by page
 * position, with null slots for pages not alive. setPrimaryItem shows the current page's menu and
 * hides the previous one's.
 */
package au.com.brasazo.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import unnamed.TrackingSink;

@SuppressLint("NewApi")
public class TitleFragmentAdapter extends PagerAdapter {

    private static final String TAG = "TitleFragmentAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and shared by both until finishUpdate
     * commits it and sets it back to null.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Fragment state saved by destroyItem, indexed by position and read back by instantiateItem.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    /**
     * Live fragments by position; destroyed or never-created positions hold null.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private Fragment mCurrentPrimaryItem = null;

    /**
     * getItem creates fragments only while this soft reference still resolves to the activity.
     */
    private SoftReference<Activity> fragmentActivity;

    private List<TitleHolder> holderList = new ArrayList<TitleHolder>();

    private Bundle fragmentArguments;

    private static final String TAG_PREFIX = "Item_";

    public TitleFragmentAdapter(Activity c, FragmentManager fm) {
        fragmentActivity =  new SoftReference<Activity>(c);
        mFragmentManager = fm;
    }

    public void startUpdate(ViewGroup container) {
    	super.startUpdate(container);
    }

    @Override
    public String getPageTitle(int position) {
        return holderList.get(position).title;
    }

    /**
     * The index equals the current size, so entries keep insertion order and each position is its
     * page number. notifyDataSetChanged then makes the pager check every page again; see
     * getItemPosition.
     */
    public void add(String title, Class<? extends Fragment> klass, Bundle arguments) {

        TitleHolder holder = new TitleHolder();
        holder.fragmentClassName = klass.getName();
        holder.fragmentArguments = arguments;
        holder.title = title;

        int index = holderList.size();

        holderList.add(index, holder);

        notifyDataSetChanged();
    }

    public Object instantiateItem(ViewGroup container, int position) {

        // A fragment already cached for this position is returned as is, with no transaction
        // touched.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // State saved when this position was last destroyed is applied before the fragment is
        // added, so the recreated page comes back as it was left.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }

        // Pads with nulls so that set at this position is in range; for example, with size 1 and
        // position 3, slots 1 to 3 are added.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // The menu stays hidden until setPrimaryItem makes this the current page.
        fragment.setMenuVisibility(false);
        mFragments.set(position, fragment);
        // The tag is the prefix plus the position, for example Item_2; the add is only queued
        // until finishUpdate.
        mCurTransaction.add(container.getId(), fragment, TAG_PREFIX + position);

        return fragment;
    }

    Fragment getItem(int position) {

        Fragment fragment = null;

        if(fragmentActivity != null && fragmentActivity.get() != null) {

            TitleHolder holder = holderList.get(position);

            // Builds a new instance of the named class by reflection and hands it the arguments
            // stored with the entry.
            fragment = Fragment.instantiate(fragmentActivity.get(), holder.fragmentClassName, holder.fragmentArguments);
        }

        return fragment;

    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // State is captured before the removal is queued, and instantiateItem restores it for this
        // position.
        mSavedState.set(position, mFragmentManager.saveFragmentInstanceState(fragment));
        // Clearing the slot makes the next instantiateItem for this position build a new fragment.
        mFragments.set(position, null);

        mCurTransaction.remove(fragment);
    }

    public void setArgumentsBundle(Bundle args) {
        this.fragmentArguments = args;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as no longer present makes ViewPager destroy and instantiate
        // again all of its pages after notifyDataSetChanged; the saved states let rebuilt pages
        // keep their state.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return holderList.size();
    }

    public void clearAll() {
        // Calls onDestroyView on each cached fragment and ignores any exception; the fragments
        // stay in the list and no transaction is queued.
        for (Fragment fragment : mFragments) {

            if (fragment != null) {
                try {
                    //noinspection ConstantConditions
                    fragment.onDestroyView();
                } catch (Exception ignored) {
                }

            }

        }
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final Fragment fragment = (Fragment)object;
        // Menus are toggled only when the primary item changes, so repeated calls for the same
        // page do nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);

                // A fragment implementing TrackingSink gets track(null) each time it becomes the
                // primary page.
                if (fragment instanceof TrackingSink) {
                    ((TrackingSink) fragment).track(null);
                }

            }
            mCurrentPrimaryItem = fragment;
        }
    }

    public void finishUpdate(ViewGroup container) {

        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, and executePendingTransactions then carries out the queued adds and
            // removes at once instead of later.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to the fragment whose own root view it is.
        return ((Fragment)object).getView() == view;
    }

    public Fragment getFragment(int i) {
        // Returns null for a position whose fragment was destroyed, and throws
        // IndexOutOfBoundsException past the end of the list.
        return mFragments.get(i);
    }

    public int getActiveFragmentCount(){
        // Counts list slots, null ones for destroyed pages included, so this is the highest
        // position ever instantiated plus one, not the number of live fragments.
        return mFragments.size();
    }
}
