/*
 * Binds brand entries into tiles with a name and a NetImageView logo, all sharing one ImageLoader.
 * Suggestion entries use their own layout and view type. addBrand writes to filteredBrands when it
 * is non-null and to brands otherwise, without notifying, so callers such as restoreState refresh
 * afterwards. getView fires onLoadMore near the end of the list, once per count. Logo requests
 * pile up in pendingImages until recycleImages cancels them and recycles their bitmaps.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.views.NetImageView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

public final class BrandItemAdapter extends ArrayAdapter
{
	/**
	 * Bundle key that restoreState reads the saved brands from.
	 */
	private static final String KEY_BRAND_ITEM_ADAPTER = "data_brandItemAdapter";

	private final int                layoutRes;
	private final LayoutInflater     inflater;
	public List<BrandInfo> brands;
	private final ImageLoader imageLoader;
	private final List<ImageRequest> pendingImages;
	@Inject ConfigStore config;
	@Inject Application appContext;
	@Inject RequestDispatcher httpStack;
	final Object lock = new Object();
	private final List<AdapterListener>  listeners;
	private int      lastNotifiedCount;
	ArrayList<BrandInfo> filteredBrands;
	
	public BrandItemAdapter( final Context context, final int layoutRes, final List brands )
	{
		super( context, layoutRes, brands );

		this.layoutRes = layoutRes;
		inflater = LayoutInflater.from( context );
		this.brands = brands;
		
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		
		imageLoader = new ImageLoader( httpStack, new ImageCache() );
		pendingImages = new ArrayList<ImageRequest>();
		listeners = new ArrayList<AdapterListener>();
	}

	@Override
	public void add( final Object bi )
	{
		addBrand( (BrandInfo) bi );
	}
	
	@Override
	public View getView( final int position, View convertView, final ViewGroup parent )
	{
		final BrandInfo bi = getBrand( position );

		// close to the end of the list: let listeners know
		if( position >= ( this.getCount() - 4 ) ) {
			if (listeners.size() > 0) notifyListeners();
		}
		
		BrandViewHolder holder;
		if( convertView == null ) {
			// The layout is fixed at inflation; getItemViewType keeps suggestion tiles from being
			// reused for normal brands.
			int layout = ( bi.isSuggestItem ? R.layout.item_brand_suggest : layoutRes );
			
			convertView = inflater.inflate( layout, null );
			
			// The featured logo layout fills its cell; other tiles are 130 dp wide and wrap their
			// height.
			if (layoutRes == R.layout.item_feature_brand_logo) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				convertView.setLayoutParams(new AbsListView.LayoutParams(DimensionUtils.dpToPx(config, 130), ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			holder = new BrandViewHolder();			
			holder.nameView = (TextView) convertView.findViewById( R.id.i_brand_item_name );
			holder.logoView = (NetImageView) convertView.findViewById( R.id.i_brand_item_logo );
			// The loader is attached once, and reused views keep it.
			if (holder.logoView != null) holder.logoView.setLoader(imageLoader);
			
			convertView.setTag( holder );
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		
		if( ( bi != null ) && ( holder != null ) ) {
			if( holder.nameView != null ) {
				holder.nameView.setText( bi.brandName );
			}
			
			if( holder.logoView != null ) {
				if( ( bi.logos != null ) && ( bi.logos.containsKey( "providermodule" ) ) ) { //$NON-NLS-1$
					final String logoUrl =  config.getBaseUrl()+ bi.logos.get( "providermodule" ).img.replace( " ", "%20" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					holder.logoView.setVisibility( View.VISIBLE );
					final ImageRequest request = holder.logoView.loadImage( logoUrl );
					// Requests stay in pendingImages after their row is rebound, until
					// recycleImages clears the list.
					pendingImages.add( request );
				} else {
					holder.logoView.setVisibility( View.GONE );
				}
			}
		}
		return( convertView );
	}
	
	@Override
	public int getItemViewType( final int position )
	{
		// Must agree with the layout choice in getView.
		return getBrand(position).isSuggestItem ? 1 : 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	public BrandInfo getBrand( int position )
	{
		// There is no guard, so an out-of-range position throws.
		return brands.get( position );
	}
	
	public void addBrand( BrandInfo bi )
	{
		synchronized( lock ) {
			if( filteredBrands != null ){
				filteredBrands.add( bi );
			} else {
				brands.add( bi );
			}
		}
	}
	
	@Override
	public int getCount()
	{
		return brands.size();
	}
	
	
	private synchronized void notifyListeners()
	{
		if( lastNotifiedCount != this.getCount() ) {
			lastNotifiedCount = this.getCount();
			for( final AdapterListener listener : listeners ) {
				listener.onLoadMore( this.getCount() );
			}
		}
	}		
	
	@Override
	public Object getItem( final int position )
	{
		return getBrand( position );
	}
	
	public void restoreState( Bundle inState ) {
		// Both lists are cleared before re-adding. With filteredBrands non-null, restored brands
		// go only there, and brands stays empty.
		if( ( inState != null ) && ( inState.containsKey( KEY_BRAND_ITEM_ADAPTER ) ) ) {
			Parcelable[] brandArray = inState.getParcelableArray( KEY_BRAND_ITEM_ADAPTER );
			this.setNotifyOnChange( false );
			
			if( brands != null ) {
				brands.clear();
			}

			if( filteredBrands != null ) {
				filteredBrands.clear();
			}
			
			for( Parcelable p : brandArray ) {
				this.addBrand( (BrandInfo)p );
			}
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Cancels each tracked load and recycles its bitmap; views still showing those bitmaps must
	 * not be drawn afterwards.
	 */
	public void recycleImages()
	{
		if( pendingImages != null ) {
			for( final ImageRequest request : pendingImages ) {
				request.cancel();
				if( (request.bitmap != null) && (!request.bitmap.isRecycled()) ) {
					request.bitmap.recycle();
				}
			}
			pendingImages.clear();
		}
	}
}
