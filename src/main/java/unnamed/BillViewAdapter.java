/*
 * Binds bills into recycled list rows. Each row shows a title, received and due dates, an amount
 * with credit or overdue colouring, status labels and a logo fetched through an ImageLoader. The
 * bills list is what getCount, getBill and getView read. Once BillFilter has created
 * filteredBills, that list becomes the master, and add, addAll and clear write to it under lock,
 * so the shown list only changes when the filter runs again. getView also fires onLoadMore near
 * the end of the list. Started logo loads are tracked so recycleImages can cancel them.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import roboguice.RoboGuice;

public final class BillViewAdapter extends ArrayAdapter
{
	/**
	 * Bundle key under which saveState writes the shown bills and restoreState reads them back.
	 */
	private static final String KEY_BILL_VIEW_ADAPTER = "data_billViewAdapter";

	@Inject Application appContext;
	@Inject ConfigStore      config;
	@Inject AuthManager  authManager;
	@Inject RequestDispatcher httpStack;
	private final LayoutInflater inflater;
	private final int                layoutRes;
	private       ImageLoader imageLoader;

	private final    Drawable        userUploadDrawable;
	private final    Drawable        defaultLogoDrawable;
	
	/**
	 * Guards every change to bills and filteredBills, since BillFilter reads them from its worker
	 * thread.
	 */
	final Object lock = new Object();
	private List<ImageRequest> pendingImages;
	private final List<AdapterListener> listeners;
	/**
	 * Count last passed to onLoadMore, so repeated binds near the end don't fire again until the
	 * count changes.
	 */
	private int      lastNotifiedCount;
	List<Bill> bills;
	List<Bill> filteredBills;
	private Filter      filter;
	/**
	 * Starts false, so add, addAll and clear don't notify until setNotifyOnChange(true) is called.
	 * The override keeps the superclass flag in step.
	 */
	private boolean notifyOnChange;
	
	public BillViewAdapter(Context context, int layoutRes, List<Bill> bills, AdapterListener listener)
	{
		super(context, layoutRes, bills);

		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.bills = bills;
		
		userUploadDrawable = context.getResources().getDrawable(R.drawable.ic_local_bill_black_48dp);
		defaultLogoDrawable = context.getResources().getDrawable(R.drawable.ic_local_library_black_48dp);
		
		// Must run before the ImageLoader is built below, which uses the injected httpStack.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		
		imageLoader = new ImageLoader(httpStack, new ImageCache());
		pendingImages = new ArrayList<ImageRequest>();
		listeners = new ArrayList<AdapterListener>();
		if( listener != null ) {
			listeners.add(listener);
		}
	}

	public void saveState( Bundle outState ) {
		if( outState != null ) {
			// Saves the shown list, which is the filtered one if a filter has been published.
			outState.putParcelableArray( KEY_BILL_VIEW_ADAPTER, bills.toArray( new Bill[bills.size()] ) );
		}
	}
	
	/**
	 * Appends each saved bill without clearing first. Notifying is switched off during the loop
	 * and stays off afterwards, and one refresh is sent at the end.
	 */
	public void restoreState( Bundle inState ) {
		if( inState != null ) {
			if (inState.containsKey(KEY_BILL_VIEW_ADAPTER) ) {
				Parcelable[] billArray =  inState.getParcelableArray(KEY_BILL_VIEW_ADAPTER);
				setNotifyOnChange(false);
				for( Parcelable p : billArray ){
					addBill((Bill)p);
				}
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setNotifyOnChange( boolean notifyBool )
	{
		super.setNotifyOnChange( notifyBool );
		notifyOnChange = notifyBool;
	}

	@Override
	public int getItemViewType( final int position )
	{
		final Bill bill    = getBill( position );
		// Type 1 marks post-bill-pay insert rows, which use their own layout in getView. A null
		// bill from an empty list gives 0.
		final int  viewRes = ( bill != null && bill.isPostBillPayInsert ) ? 1 : 0;
		return viewRes;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the number of distinct values getItemViewType returns, here 0 and 1.
		return 2;
	}


	@Override
	public void addAll( Collection interestList )
	{
		// While filtered, new bills go only into the master and show up on the next filter run.
		synchronized( lock ) {
			if( filteredBills != null ) {
				filteredBills.addAll( interestList );
			} else {
				bills.addAll( interestList );
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}

	@Override
	public void addAll( Object[] billArray )
	{
		synchronized( lock ) {
			if( filteredBills != null ) {
				// The cast needs the array's runtime type to be Bill[]; an Object[] holding bills
				// throws ClassCastException.
				Collections.addAll( filteredBills, (Bill[])billArray );
			} else {
				Collections.addAll( bills, (Bill[])billArray );
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}

	@Override
	public void add( Object lr )
	{
		addBill( (Bill)lr );
	}

	public void addBill( Bill lr )
	{
		synchronized( lock ) {
			if( filteredBills != null ) {
				filteredBills.add( lr );
			} else {
				bills.add( lr );
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}

	@Override
	public Object getItem( int position )
	{
		return getBill( position );
	}

	@Override
	public int getPosition( final Object mlr )
	{
		final Bill lr       = (Bill) mlr;
		// Searches the shown list and returns -1 when the bill isn't there.
		final int  position = bills.indexOf( lr );
		return position;
	}

	@Override
	public long getItemId( int position )
	{
		// Ids are positions, so an id moves with the slot and not with the bill.
		return position;
	}

	@Override
	public View getView( int position, View convertView, final ViewGroup parent )
	{
		final Bill bill = getBill( position );

		// close to the end of the list: let listeners know
		if( position >= ( this.getCount() - 4 ) ) {
			notifyListeners();
		}

		BillViewHolder holder;
		if( convertView == null ) {
			final boolean isPostBillPayInsert = bill.isPostBillPayInsert;
			// The layout is chosen only when inflating; getItemViewType makes sure a recycled view
			// already has the right kind.
			convertView = inflater.inflate( ( isPostBillPayInsert ? R.layout.item_billinsert : layoutRes ), null );
			holder = new BillViewHolder( (byte) 0 );
			holder.logoView   = (ImageView) convertView.findViewById( R.id.i_bill_item_image );
			holder.titleView = (TextView) convertView.findViewById( R.id.i_bill_item_top );
			holder.receivedView = (TextView) convertView.findViewById( R.id.i_bill_item_mid );
			holder.dueDateView = (TextView) convertView.findViewById( R.id.i_bill_item_bot );
			holder.amountView   = (TextView) convertView.findViewById( R.id.i_bill_item_amount );
			holder.multiAmountView   = (TextView) convertView.findViewById( R.id.i_bill_item_multi_amount );
			holder.itemIdView      = (TextView) convertView.findViewById( R.id.i_bill_item_id );
			holder.supersededIndicator = convertView.findViewById( R.id.i_bill_superseded_indicator );

			convertView.setTag( holder );
		} else {
			holder = (BillViewHolder) convertView.getTag();
		}
		// Insert rows keep their inflated content, and nothing is bound into them.
		if( !( bill.isPostBillPayInsert ) ) {
			// The literal text "null" counts as a missing service name, so the bill's title is
			// shown instead.
			if( ( StringUtils.isEmpty( bill.serviceName ) ) || ( bill.serviceName.equals( "null" ) ) ) {
				holder.titleView.setText( bill.title );
			} else {
				holder.titleView.setText( bill.serviceName );
			}

			final DateTime createdDate = DateUtils.parseDate( bill.dateCreated );
			String                      createdText = ""; //$NON-NLS-1$
			// If the date fails to parse, the row reads "Received " with no date.
			if( createdDate != null ) {
				createdText = createdDate.toString( "dd MMM yyyy" );
			}

			holder.receivedView.setText( "Received " + createdText );

			boolean   hasOverdueAmount = false;
			final DateTime dueDate = bill.getDueDate();
			if( dueDate != null ) {
				holder.dueDateView.setText( "Due " + dueDate.toString( "dd MMM yyyy" ) );
				holder.dueDateView.setVisibility( View.VISIBLE );

				// Overdue only changes the colour chosen below.
				if( DateTime.now().isAfter( dueDate ) ) {
					hasOverdueAmount = true;
				}
			} else {
				holder.dueDateView.setVisibility( View.GONE );
			}

			if (holder.itemIdView != null) {
				// Item ids are shown only on non-phone devices with show_item_ids enabled;
				// otherwise they are hidden.
				if( ( config.isNonPhoneDevice() ) && ( config.getBoolean( "show_item_ids", false ) ) ) {
					holder.itemIdView.setVisibility( View.VISIBLE );
					holder.itemIdView.setText( bill.contentId );
				} else {
					holder.itemIdView.setVisibility( View.GONE );
				}
			}

			String amount;
			// Multi-option bills show their smallest payment option. Other bills ask for the
			// lowest amount payable given the due date, which may be null.
			if( bill.isMultiOptionBill() ) {
				amount = bill.getPaymentOptionWithMinimumAmount().getFormatedAmountString();
			} else {
				amount = bill.getLowestAmountPayable( dueDate );
			}

			// negative amounts are shown without the sign and marked as credit
			boolean isCredit = false;
			if( !StringUtils.isEmpty( amount ) ) {
				String amountString = amount;
				// Example: " -12.50" sets isCredit, strips the sign to "12.50", formats it with
				// DimensionUtils.formatAmount, then appends "CR".
				if( amountString.trim().startsWith( "-" ) ) {
					isCredit = true;
					amountString = amountString.trim().substring( 1 ).trim();
				}
				amountString = DimensionUtils.formatAmount( amountString );
				if( isCredit ) {
					amountString += "CR";
				}
				amount = amountString;
			}

			if (isCredit && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
				SpannableStringBuilder cr = new SpannableStringBuilder(amount);
				// The span covers the last two characters, exactly the appended "CR", which is
				// raised and shrunk to 75% size. Older platforms show plain text.
				cr.setSpan(new SuperscriptSpan(), amount.length()-2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				cr.setSpan(new RelativeSizeSpan(0.75f), amount.length()-2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

				holder.amountView.setText(cr);
			} else {
				holder.amountView.setText(amount);
			}
			
			holder.multiAmountView.setVisibility( ( bill.isMultiOptionBill() ? View.VISIBLE : View.GONE ) );

			// Credit blue wins over overdue red. The colour is set on every bind so a recycled row
			// doesn't keep the previous one.
			if (isCredit) {
				holder.amountView.setTextColor(appContext.getResources().getColor(R.color.text_blue));
				holder.multiAmountView.setTextColor(appContext.getResources().getColor(R.color.text_blue));
			} else if (hasOverdueAmount) {
				holder.amountView.setTextColor(getContext().getResources().getColor(R.color.text_red));
				holder.multiAmountView.setTextColor(getContext().getResources().getColor(R.color.text_red));
			} else {
				holder.amountView.setTextColor(Color.BLACK);
				holder.multiAmountView.setTextColor(Color.BLACK);
			}
			
			// Stays null when no branch starts a load. "RESOURCE" marks the user-upload icon as
			// set. Null or empty falls through to the default logo below.
			String logoUrl = null;
			// A reused row's earlier load is cancelled and let go, so the list holds only the
			// loads of rows still shown.
			if( holder.logoView.getTag() instanceof ImageRequest ) {
				( (ImageRequest) holder.logoView.getTag() ).cancel();
				pendingImages.remove( holder.logoView.getTag() );
			}
			if( bill.userUpload ) {
				holder.logoView.setImageDrawable( userUploadDrawable );
				holder.logoView.setVisibility(View.VISIBLE);
				
				logoUrl = "RESOURCE"; //$NON-NLS-1$
			} else if( layoutRes == R.layout.item_bill ) { 
				if( ( bill.logoUrls != null ) && ( bill.logoUrls.containsKey( "homebillslug" ) ) ) {
					// The server path gets the base URL prefix and has spaces encoded as %20.
					logoUrl = config.getBaseUrl() + bill.logoUrls.get( "homebillslug" ).img.replace( " ", "%20" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
					if( !StringUtils.isEmpty( logoUrl ) ) {
						final ImageViewCallback callback = new ImageViewCallback( holder.logoView );
						// Asks for a bitmap of 70 by 60 dp in pixels. The request is kept as the
						// view's tag so a later rebind of this row can cancel it.
						final ImageRequest request  = imageLoader.load( logoUrl, callback, authManager, config, true, DimensionUtils.dpToPx( config, 70 ), DimensionUtils.dpToPx( config, 60 ) );
	
						holder.logoView.setTag( request );
						pendingImages.add( request );
						holder.logoView.setVisibility( View.VISIBLE );
					} else {
						logoUrl = "";  //$NON-NLS-1$
					}
				}
			} else if( layoutRes == R.layout.item_bill_mail_v2 ) {
				if( ( bill.logoUrls != null ) && ( bill.logoUrls.containsKey( "mailbillslug" ) ) ) {
					logoUrl = config.getBaseUrl() + bill.logoUrls.get( "mailbillslug" ).img.replace( " ", "%20" );  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					if( !StringUtils.isEmpty( logoUrl ) ) {
						final ImageViewCallback callback = new ImageViewCallback( holder.logoView );
						final ImageRequest request  = imageLoader.load( logoUrl, callback, authManager, config, true, DimensionUtils.dpToPx( config, 70 ), DimensionUtils.dpToPx( config, 60 ) );
						
						holder.logoView.setTag( request );
						pendingImages.add( request );
						holder.logoView.setVisibility( View.VISIBLE );
					} else {
						logoUrl = "";  //$NON-NLS-1$
					}
				} 
			} 
			
			if( StringUtils.isEmpty( logoUrl ) ) {
				holder.logoView.setImageDrawable( defaultLogoDrawable );
				holder.logoView.setVisibility( View.VISIBLE );
			}

			// The status label isn't cached in the holder, so it is looked up on each bind.
			// Layouts without it skip this part.
			final TextView statusView = (TextView) convertView.findViewById( R.id.i_bill_item_status_label );
			if( statusView != null ) {
				boolean   showStatusView = false;
				
				// Scheduled takes priority over early-bird when both apply.
				if( ( bill != null ) && ( bill.isScheduled() ) ) {
					statusView.setText( appContext.getString( R.string.bill_item_scheduled_status ) );
					statusView.setBackgroundResource( R.drawable.label_bg_blue );
					showStatusView = true;
				} else if( ( bill != null ) && ( bill.isEarlyBirdPayment() ) ) {
					statusView.setText( appContext.getString( R.string.bill_item_early_bird_status ) );
					statusView.setBackgroundResource( R.drawable.label_bg_green );
					showStatusView = true;
				}
				
				statusView.setVisibility( ( showStatusView ? View.VISIBLE : View.GONE ) );
			}
			
			if( holder.supersededIndicator != null ) {
				// Visibility changes only when supersededDocs is non-null; otherwise it stays as
				// the last bind left it.
				if( ( bill != null ) && ( bill.supersededDocs != null ) ) {
					final int supersedeSize = bill.supersededDocs.size();
					holder.supersededIndicator.setVisibility( ( ( supersedeSize > 0 ) ? View.VISIBLE : View.GONE ) );
				}
			}
		}

		return( convertView );
	}

	/**
	 * Synchronized on the adapter itself, separately from lock.
	 */
	private synchronized void notifyListeners()
	{
		if( lastNotifiedCount != this.getCount() ) {
			lastNotifiedCount = this.getCount();
			for( final AdapterListener listener : listeners ) {
				listener.onLoadMore( this.getCount() );
			}
		}
	}

	/**
	 * Returns null only for a null or empty list. An out-of-range position on a non-empty list
	 * throws IndexOutOfBoundsException.
	 */
	public Bill getBill( int position )
	{
		Bill result = null;

		if( bills != null ) {
			if( bills.size() > 0 ) {
				result = bills.get( position );
			}
		}

		return( result );
	}

	@Override
	public int getCount()
	{
		// Counts the shown list, which is the filtered one after a filter is published.
		return( bills.size() );
	}

	/**
	 * Cancels the load of each row as last bound (getView cancels a reused row's earlier one) and
	 * recycles the bitmaps. Image views still showing those bitmaps must not be drawn afterwards.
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

	@Override
	public void clear()
	{
		// While filtered, this empties only the master, and the shown rows remain until the filter
		// runs again.
		synchronized( lock ) {
			if( filteredBills != null ) {
				filteredBills.clear();
			} else {
				bills.clear();
			}
		}
		if (notifyOnChange) notifyDataSetChanged();
	}

	@Override
	public Filter getFilter()
	{
		// One filter is created lazily and reused, so its results always go to this adapter.
		if( filter == null ) {
			filter = new BillFilter( this );
		}

		return( filter );
	}
}
