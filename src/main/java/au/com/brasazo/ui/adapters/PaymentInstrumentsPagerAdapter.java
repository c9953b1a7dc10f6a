/*
 * Shows each row of a PaymentInstrumentAdapter as a page in a ViewPager: pages are built on demand
 * from the list adapter, added to the pager, and removed when the pager drops them.
 */
package au.com.brasazo.ui.adapters;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import android.support.v4.view.PagerAdapter;
import unnamed.PaymentInstrumentAdapter;

public class PaymentInstrumentsPagerAdapter extends PagerAdapter
{
    @Inject
    private Application context;
    private PaymentInstrumentAdapter adapter;

    public PaymentInstrumentsPagerAdapter(PaymentInstrumentAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position)
    {
        // Builds a fresh view each time, passing no recycled view and no parent. The view itself
        // is returned as the page key, which isViewFromObject matches by identity.
        View view = adapter.getView(position, null, null);
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view)
    {
        collection.removeView((View) view);
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
