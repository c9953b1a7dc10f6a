package au.com.brasazo.ui.providers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Brand;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.mail.MailFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.providers.fragments.AvailableServicesFragment;
import au.com.brasazo.ui.providers.fragments.ConnectedServicesFragment;
import au.com.brasazo.ui.views.NetImageView;
import au.com.brasazo.ui.views.TabContainerView;
import au.com.brasazo.ui.views.TitleFragmentAdapter;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.BrandApi;
import unnamed.BrandInfoResponseCallback;
import unnamed.ConfigStore;
import unnamed.DataInvalidatedEvent;
import unnamed.EmailClickListener;
import unnamed.ExternalLinkClickListener;
import unnamed.FragmentChangedEvent;
import android.support.v4.app.FragmentTransaction;
import unnamed.GotoMailClickListener;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LogoLayoutListener;
import unnamed.LogoSizeChangeListener;
import unnamed.MailOptionsChangedEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.NetImageClickListener;
import unnamed.PhoneClickListener;
import unnamed.ProviderTabClickListener;
import unnamed.ReloadProviderClickListener;
import unnamed.RequestDispatcher;
import unnamed.ShowFullDescriptionClickListener;
import unnamed.Subscribe2;
import unnamed.TabData;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;
import unnamed.DimensionUtils;
import unnamed.StringUtils;

/**
 * Shows one provider: loads its brand info by id, then builds the images, contact links and the
 * service tabs.
 */
public class ProviderDetailsFragment extends RoboFragment {

	// ==================================================================================== STATIC
	/** Define new instance of ProviderDetailsFragment */
	public static ProviderDetailsFragment newInstance(String mProviderId) {
		// The id is stored under "brandId", the key onCreate reads.
		ProviderDetailsFragment fragment = new ProviderDetailsFragment();
		
		// Populate Arguments
		Bundle args = new Bundle();
		args.putString("brandId", mProviderId);
		fragment.setArguments(args);
		
		// Fragment has been created
		return fragment;
	}
	
	// =================================================================================== FIELDS
	/** Brand ID (required) */
	private String mBrandId;
	/** Brand Info (retrieved via server request) */
	public BrandInfo mBrand;
	/** Boolean to flag if the UI is currently in a loading state or not */
	private boolean mIsLoading = false;
	/** Boolean to flag if the UI is currently in an error state or not */
	private boolean mIsError = false;
	/** List of available services retrieved from the server */
	public List<BrandService> mAvailableServices;
	/** List of connected services retrieved from the server */
	public List<BrandServiceConnection> mConnectedServices;
	/** ImageLoader instance used to retrieve resources from the server */
	private ImageLoader mImageLoader;
	/** View Title */
	@InjectView(R.id.provider_name)
	TextView titleView;
	/** View describing the provider itself */
	@InjectView(R.id.item_description)
	public TextView descriptionView;
	/** Page banner to be displayed */
	@InjectView(R.id.banner_image)
	NetImageView bannerImageView;
	/** Small Logo Image to be optionally displayed */
	@InjectView(R.id.providerdetail_image)
	public NetImageView smallLogoImage;
	/** View which contains all of the contact information */
	@InjectView(R.id.item_links)
	LinearLayout providerLinkContainer;
	/** Leader board image */
	@InjectView(R.id.leaderboard_image)
	NetImageView leaderBoardImage;
	/** View Container displaying all of the logos */
	@InjectView(R.id.inner_container)
	ViewGroup innerContainer;
	/** Default Error Frame */
	@InjectView(R.id.default_error_frame)
	View errorFrame;
	/** Default Loading Frame */
	@InjectView(R.id.default_loading_frame)
	View loadingFrame;
	/** Default View Frame */
	@InjectView(R.id.default_content_frame)
	View contentFrame;
	/** Retry Button */
	@InjectView(R.id.retryButton)
	Button retryButton;
	/** Read More link */
	@InjectView(R.id.readmore_link)
	TextView readMoreLink;
	/** View Mail Button */
	@InjectView(R.id.view_mail_button)
	Button viewMailButton;
	/** Tab container */
	@InjectView(R.id.content_container)
	TabContainerView tabContainerView;
	/** First Appropriate Tab frame container */
	@InjectView(R.id.tab_frame_1)
	public View tabFrame1;
	/** Second Appropriate Tab frame container */
	@InjectView(R.id.tab_frame_2)
	public View tabFrame2;
	/** Instance of the Android Application Context */
	@Inject public Application appContext;
	/** Instance of the brand client */
	@Inject public BrandApi brandClient;
	/** Instance of the UI Navigator */
	@Inject public AnalyticsApi ga;
	/** Instance of the Auth Manager */
	@Inject AuthManager authManager;
	/** Instance of the config store */
	@Inject ConfigStore config;
	/** Instance of the Message Bus */
	@Inject MessageBus messageBus;
	/** Instance of the Omniture Tracker */
	@Inject AnalyticsTracker tracker;
	/** Instance of the HTTP stack */
	@Inject RequestDispatcher httpStack;
	/** On Click Event hooked to the various net image views */
	private View.OnClickListener netImageViewClick;
	/** Instance of the adapter used to wrap the tab container */
	private TitleFragmentAdapter tabAdapter;
	/** Flags whether the UI has been bound */
	private boolean uiBound;
	/** Determines if the fragment is hosted in the details pane itself */
	private boolean isHostedInDetailsPane;
	/** List of image containers */
	private List<ImageRequest> imageContainers;
	/** Last Data Invalidated Event */
	private DataInvalidatedEvent lastDataInvalidated;
	/** Boolean flagging if the subscription information needs to be refreshed */
	private boolean refreshSubscriptionsInfo;
	/** Instance of the ActivityHost shell in which the fragment exists */
	private ActivityHost moduleHost;
	/** Flags if we are deregistered from the bus */
	private boolean isDeregisteredFromBus;
	
	// ================================================================================ CONSTRUCTOR
	/** Constructor */
	public ProviderDetailsFragment() {
		// Default Constructor
		super();
		
		// Net Image View Click
		this.netImageViewClick = new NetImageClickListener(this);
	}
	
	// =========================================================================== ACTIVITY EVENTS
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When not logged in, nothing below is set up: the brand id, the image loader and the
		// image request list all stay null.
		if (authManager != null && authManager.isLoggedIn()) {
			this.setHasOptionsMenu(true);
			
			// A fresh instance reads its id from the arguments. A recreated one restores
			// everything from the saved bundle instead.
			if (savedInstanceState == null) {
				if (getArguments() != null) {
					// Set Provider ID
					this.mBrandId = getArguments().getString("brandId");
				}
			} else {
				if (savedInstanceState.containsKey("brandId")) {
					// Copy the Brand ID from the saved instance store
					this.mBrandId = savedInstanceState.getString("brandId");
				}
				if (savedInstanceState.containsKey("brand")) {
					// Copy the Brand information 
					this.mBrand = savedInstanceState.getParcelable("brand");
				}
				if (savedInstanceState.containsKey("connectedServices")) {
					// Copy the connected services
					this.mConnectedServices = savedInstanceState.getParcelableArrayList("connectedServices");
				}
				if (savedInstanceState.containsKey("availableServices")) {
					// Copy the Available Services
					this.mAvailableServices = savedInstanceState.getParcelableArrayList("availableServices");
				}
				if (savedInstanceState.containsKey("isHostedInDetailsPane")) {
					// Copy the Appropriate Details Pane configuration
					this.isHostedInDetailsPane = savedInstanceState.getInt("isHostedInDetailsPane") == 1;
				}
				if (savedInstanceState.containsKey("isLoading")) {
					this.mIsLoading = savedInstanceState.getBoolean("isLoading");
				}
				if (savedInstanceState.containsKey("isError")) {
					this.mIsError = savedInstanceState.getBoolean("isError");
				}
				if (savedInstanceState.containsKey("refreshSubscriptionsInfo")) {
					// Copy the refresh subscriptions information flag
					this.refreshSubscriptionsInfo = savedInstanceState.getBoolean("refreshSubscriptionsInfo");
				}
			}
			
			// Define new Image Loader
			this.mImageLoader = new ImageLoader(this.httpStack, new ImageCache());
			
			// Define new empty image container list
			this.imageContainers = new ArrayList<ImageRequest>();
		} else {
			// Notify that the user is not authorised
			messageBus.post(new UnauthorizedEvent());
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Determine if our activity is a module host or not, if so cast to it and store a reference
		if (activity instanceof ActivityHost) {
			this.moduleHost = (ActivityHost)activity;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate our view
		View rootView = inflater.inflate(R.layout.fragment_providerdetails, null);
		return rootView;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Determine if the fragment is hosted in the detail pane
		if (view.getParent() != null) {
			// When the view has no parent, the value restored from saved state is kept.
			this.isHostedInDetailsPane = ((ViewGroup)view.getParent()).getId() == R.id.fragment_container_details;
		}
		
		// Assign the image loader
		this.bannerImageView.setLoader(this.mImageLoader);
		this.smallLogoImage.setLoader(this.mImageLoader);
		this.leaderBoardImage.setLoader(this.mImageLoader);
		
		// Bind Image Clicks
		this.bannerImageView.setOnClickListener(this.netImageViewClick);
		this.smallLogoImage.setOnClickListener(this.netImageViewClick);
		this.leaderBoardImage.setOnClickListener(this.netImageViewClick);
		
		// Bind View Mail and Retry Buttons
		this.viewMailButton.setOnClickListener(new GotoMailClickListener(this));
		this.retryButton.setOnClickListener(new ReloadProviderClickListener(this));
		
		this.tabContainerView.setOnTabChangeListener(new ProviderTabClickListener(this));
		this.readMoreLink.setOnClickListener(new ShowFullDescriptionClickListener(this));
		
		this.tabFrame1.setVisibility(View.VISIBLE);
		this.tabFrame2.setVisibility(View.GONE);
		
		// Load the data unless it was restored from the saved state
		if (mConnectedServices == null) {
			this.ga.trackScreen(this);
			
			// Perform the load
			this.loadProvider();
		} else {
			// Bind the response
			this.bindResponse();
		}
	}

	/**
	 * Go to the mail section for this brand
	 */
	public final void gotoMailSection() {
		// Needs mBrand to be loaded. Replaces the main container with the brand's mail and puts it
		// on the back stack, so Back returns here.
		MailFragment frag = MailFragment.newInstance(mBrand.brandName);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, frag, MailFragment.class.getSimpleName());
		ft.addToBackStack(MailFragment.class.getSimpleName());
		ft.commit();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (this.mBrandId != null) {
			outState.putString("brandId", this.mBrandId);
		}
		
		if (this.mBrand != null) {
			outState.putParcelable("brand", this.mBrand);
		}
		
		if (this.mAvailableServices != null) {
			// Save the Available Services
			outState.putParcelableArrayList("availableServices", (ArrayList<? extends Parcelable>) mAvailableServices);
		}
		
		if (this.mConnectedServices != null) {
			// Save the Connected Services
			outState.putParcelableArrayList("connectedServices", (ArrayList<? extends Parcelable>) mConnectedServices);
		}
		
		// Written only when true, so a missing key restores as false.
		if (this.refreshSubscriptionsInfo) {
			outState.putBoolean("refreshSubscriptionsInfo", true);
		}
		
		// Mark the Details Pane State
		outState.putInt("isHostedInDetailsPane", this.isHostedInDetailsPane ? 1 : 0);
	}
	
	// ================================================================================= ACTIONS
	/**
	 * Define the loadProvider method which will retrieve the appropriate state information 
	 * for the relevant brand from the server.
	 */
	public final void loadProvider() {
		// Display the loading tile
		this.ga.startTiming("Provider Detail Screen", "Loading Data");
		this.setLoading(true);
		
		// Request the brand information
		this.brandClient.fetchBrandInfo(this, this.mBrandId, new BrandInfoResponseCallback(this));
	}
	
	/**
	 * Define the handleError method which will display an error message upon error instances
	 * 
	 * @param statusCode	Status Code returned by the server
	 * @param failureReason	Reason of the failure
	 */
	public final void handleError(int statusCode, String failureReason) {
		// Hide Progress
		getActivity().setProgressBarIndeterminateVisibility(false);
		
		// Check for logout instance
		if (statusCode == 401) {
			// Logout the user as they are unauthorized
			this.authManager.logout();
		}
		
		// Mark Display State
		this.setLoading(false);
		// This must follow setLoading(false), which hides the error frame and shows the content
		// frame.
		this.errorFrame.setVisibility(View.VISIBLE);
		this.contentFrame.setVisibility(View.GONE);
		this.mIsError = true;
	}
	
	/**
	 * Define the bind response method which taken the Brand Info response state and updates the user
	 * interface to reflect the data.
	 */
	public final void bindResponse() {
		// Destroy existing items
		this.providerLinkContainer.removeAllViews();
		
		// Redraw Activity Title
		this.updateTitle();
		
		// Determine whether or not we should display the Hero Image
		if (this.mBrand.logos.containsKey("hero")) {
			this.bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Build the hero image URL
			String mImageURL = this.fixURL(this.config.getApiUrl() + this.mBrand.logos.get("hero").img);
			// All three images share one click listener, so the view tag is where each one keeps
			// its own link.
			final String href = this.mBrand.logos.get("hero").href;
			this.bannerImageView.setTag(href);
			
			// Constrain and bind a listener for on resizing
			this.bannerImageView.setUseConstrainedAspectRatio(true);
			this.bannerImageView.setOnSizeChangeListener(new LogoSizeChangeListener(this));
			
			// Request the image
			ImageRequest allocatedTo = this.bannerImageView.loadImage(mImageURL);
			// Each request is kept so onDestroy can cancel it and recycle its bitmap. The list
			// keeps growing on every rebind until then.
			this.imageContainers.add(allocatedTo);
		} else {
			// Mark Hero Image Gone
			this.bannerImageView.setVisibility(View.GONE);
		}
		
		// Determine whether or not we should display the Leader Board Image
		if (this.mBrand.logos.containsKey("leaderboard")) {
			this.leaderBoardImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Build the leader board image URL
			String mImageURL = this.fixURL(this.config.getApiUrl() + this.mBrand.logos.get("leaderboard").img);
			final String href = this.mBrand.logos.get("leaderboard").href;
			this.leaderBoardImage.setTag(href);
			
			// Constrain the aspect ratio
			this.leaderBoardImage.setUseConstrainedAspectRatio(true);
			
			// Request the image
			ImageRequest allocatedTo = this.leaderBoardImage.loadImage(mImageURL);
			this.imageContainers.add(allocatedTo);
		} else {
			// Mark Leaderboard Image Gone
			this.leaderBoardImage.setVisibility(View.GONE);
		}
		
		// Determine whether or not we should display the small logo image
		if (this.mBrand.logos.containsKey("providerdetail")) {
			// Generate Small Image
			String mImageURL = this.fixURL(this.config.getApiUrl() + this.mBrand.logos.get("providerdetail").img);
			final String href = this.mBrand.logos.get("providerdetail").href;
			this.smallLogoImage.setTag(href);
			this.smallLogoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			this.smallLogoImage.setResizeToImageContents(true);
			this.smallLogoImage.setUseConstrainedAspectRatio(true);
			
			// Attach resize listener
			this.smallLogoImage.setOnSizeChangeListener(new LogoLayoutListener(this));
			
			// Perform the load
			ImageRequest allocatedTo = this.smallLogoImage.loadImage(mImageURL);
			this.imageContainers.add(allocatedTo);
		} else {
			// Mark Small Logo Image Gone
			this.smallLogoImage.setVisibility(View.GONE);
		}
		
		// Update Title Display
		this.titleView.setText(this.mBrand.brandName);
		
		// Determine if we have a description or not, and set the appropriate display mode
		if (!StringUtils.isEmpty(this.mBrand.description)) {
			// The display limit is 300 characters when online and 600 when offline.
			int maxDescriptonLength = this.config.isPhone() ? 300 : 600;
			
			// Shorten an overly long description
			String shortDescription = this.mBrand.description.trim();
			if (shortDescription != null
					&& shortDescription.length() > maxDescriptonLength
					&& shortDescription.length() - maxDescriptonLength > maxDescriptonLength + 10.0F / maxDescriptonLength * 100.0F) {
				shortDescription = shortDescription.substring(0, maxDescriptonLength) + "...";
			}
			this.descriptionView.setText(shortDescription);
			this.descriptionView.setVisibility(View.VISIBLE);
			
			// Hide the "Read More" link unless the description exceeds the displayable length
			String fullDescription = this.mBrand.description;
			// Uses the same rule as the cut above, so the link stays only when the text was
			// shortened. This checks the untrimmed text, so surrounding whitespace counts toward
			// the length. This method only ever hides the link; it never makes it visible again.
			if (!(fullDescription != null
					&& fullDescription.length() > maxDescriptonLength
					&& fullDescription.length() - maxDescriptonLength > 10.0F / maxDescriptonLength * 100.0F + maxDescriptonLength)) {
				// Mark Gone
				this.readMoreLink.setVisibility(View.GONE);
			}
		} else {
			// Mark Visibility as Gone
			this.descriptionView.setVisibility(View.GONE);
		}
		
		// Determine if we have a phone number
		if (!StringUtils.isEmpty(this.mBrand.phoneNumber)) {
			TextView phoneNumberView = new TextView(this.appContext);
			phoneNumberView.setTextColor(Color.parseColor("#382f2d"));
			phoneNumberView.setPadding(0,
					DimensionUtils.dpToPx(this.config, 8),
					DimensionUtils.dpToPx(this.config, 16),
					DimensionUtils.dpToPx(this.config, 8));
			phoneNumberView.setBackgroundResource(R.drawable.bg_brasazo_button);
			
			// Constraing View
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(
					0, DimensionUtils.dpToPx(this.config, 8),
					0, DimensionUtils.dpToPx(this.config, 8));
			phoneNumberView.setLayoutParams(linearLayoutParams);
			
			// Add appropriate Image
			phoneNumberView.setCompoundDrawablePadding(DimensionUtils.dpToPx(this.config, 8));
			phoneNumberView.setText(this.mBrand.phoneNumber);
			phoneNumberView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call, 0, 0, 0);
			
			// Update Phone Number to remove extensions
			String phoneNumber = this.mBrand.phoneNumber;
			// The match is case-insensitive, and everything from the first " option " onward is
			// dropped. For example, "13 11 11 Option 2" dials "13 11 11". The displayed text keeps
			// the full number.
			if (phoneNumber.toLowerCase().contains(" option ")) {
				// Trim off the options loop information
				phoneNumber = phoneNumber.substring(0, phoneNumber.toLowerCase().indexOf(" option "));
			}
			
			// Set value ready for dialler
			phoneNumberView.setTag(DimensionUtils.toDialNumber(phoneNumber));
			
			// Bind click
			phoneNumberView.setOnClickListener(new PhoneClickListener(this));
			
			// Append to display
			this.providerLinkContainer.addView(phoneNumberView);
		}
		
		// Determine if we have a valid e-mail address
		if (!StringUtils.isEmpty(this.mBrand.email)) {
			TextView emailView = new TextView(this.appContext);
			emailView.setTextColor(Color.parseColor("#382f2d"));
			emailView.setBackgroundResource(R.drawable.bg_brasazo_button);
			emailView.setPadding(0,
					DimensionUtils.dpToPx(this.config, 8),
					DimensionUtils.dpToPx(this.config, 16),
					DimensionUtils.dpToPx(this.config, 8));
			
			// Constraint View
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(
					0, DimensionUtils.dpToPx(this.config, 8),
					0, DimensionUtils.dpToPx(this.config, 8));
			emailView.setLayoutParams(linearLayoutParams);
			
			// Add appropriate Image
			emailView.setCompoundDrawablePadding(DimensionUtils.dpToPx(this.config, 8));
			emailView.setText("Email us");
			emailView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_address, 0, 0, 0);
			
			// Set value ready for E-Mail
			emailView.setTag("");
			
			// Bind click
			emailView.setOnClickListener(new EmailClickListener(this));
			
			// Append to display
			this.providerLinkContainer.addView(emailView);
		}

		// Define the list of URLs to display
		List<Brand.BrandUrl> brandUrls = new ArrayList<Brand.BrandUrl>();
		
		// Prioritize URLs which may be displayed to the user
		if (this.mBrand.urls.containsKey("primary")) brandUrls.add(
            new Brand.BrandUrl("primary", this.mBrand.urls.get("primary")));
		if (this.mBrand.urls.containsKey("twitter")) brandUrls.add(
            new Brand.BrandUrl("twitter", this.mBrand.urls.get("twitter")));
		if (this.mBrand.urls.containsKey("facebook")) brandUrls.add(
            new Brand.BrandUrl("facebook", this.mBrand.urls.get("facebook")));
		
		// Append all other URLs
		for (String url : this.mBrand.urls.keySet()) {
			if ( 
					!url.equalsIgnoreCase("primary")
				&& 	!url.equalsIgnoreCase("twitter")
				&&	!url.equalsIgnoreCase("facebook")
			) {
				// Construct new URL object which can be bound
				Brand.BrandUrl brandUrl = new Brand.BrandUrl(url, this.mBrand.urls.get(url));
				
				// Append to list of URLs which will be displayed
				brandUrls.add(brandUrl);
			}
		}
		
		// Iterate the list of Brand URLs which have been constructed from the brand export
		for (int i=0;i<brandUrls.size();i++) {
			final Brand.BrandUrl brandUrl = brandUrls.get(i);
					
			// Generate New URL View
			TextView brandLinkView = new TextView(this.appContext);
			brandLinkView.setTextColor(Color.parseColor("#382f2d"));
			brandLinkView.setBackgroundResource(R.drawable.bg_brasazo_button);
			brandLinkView.setPadding(0,
					DimensionUtils.dpToPx(this.config, 8),
					DimensionUtils.dpToPx(this.config, 16),
					DimensionUtils.dpToPx(this.config, 8));
			
			// Constraint View
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(
					0, DimensionUtils.dpToPx(this.config, 4),
					0, DimensionUtils.dpToPx(this.config, 4));
			brandLinkView.setLayoutParams(linearLayoutParams);
			
			// Add appropriate Label & Image
			brandLinkView.setCompoundDrawablePadding(DimensionUtils.dpToPx(this.config, 8));
			// Entries with a null type get no view at all.
			if (brandUrl.type != null) {
				// Choose label and icon by the URL type
				if (brandUrl.type.toLowerCase().equals("primary")) {
					// Label View
					brandLinkView.setText("Website");
					
					// Generate Appropriate Icon
					brandLinkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weblink, 0, 0, 0);
				} else if (brandUrl.type.toLowerCase().equals("facebook")) {
					// Label View
					brandLinkView.setText("Facebook");
					
					// Generate Appropriate Icon
					brandLinkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook, 0, 0, 0);
				} else if (brandUrl.type.toLowerCase().equals("twitter")) {
					// Label View
					brandLinkView.setText("Twitter");
					
					// Generate Appropriate Icon
					brandLinkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_twitter, 0, 0, 0);
				} else {
					// Label View
					brandLinkView.setText(StringUtils.capitalize(brandUrl.type));
					
					// Generate Appropriate Icon
					brandLinkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0);
				}
				
				// Set Tag information
				brandLinkView.setTag(brandUrl);
				
				// Bind click
				brandLinkView.setOnClickListener(new ExternalLinkClickListener(this, brandLinkView));
				
				// Append to display
				this.providerLinkContainer.addView(brandLinkView);
			}
		}

		// Construct new bundle which will be sent to the tab fragments
		Bundle tabArguments = new Bundle();
		tabArguments.putParcelable("brand", this.mBrand);
		tabArguments.putParcelableArrayList("availableServices", (ArrayList<BrandService>)this.mAvailableServices);
		
		// Iterate Connected Services to List
		List<BrandServiceConnection.Connection> connections = new ArrayList<BrandServiceConnection.Connection>();
		String eStmtProductId = "";

		// Finds the product id of the "vffstmts" service. If several match, the last one wins; if
		// none match, the id stays empty and no connection is marked below.
		for (BrandService service : this.mAvailableServices)
		{
			if ("vffstmts".equals(service.shortName))
			{
				eStmtProductId = service.brandProductId;
			}
		}

		// This needs mBrand, mAvailableServices and mConnectedServices all to be non-null. Each
		// connection is changed in place to carry its parent's brand and product before it is
		// flattened into one list.
		for (BrandServiceConnection serviceConnection : this.mConnectedServices) {
			for (BrandServiceConnection.Connection connection : serviceConnection.connections) {
				// Fix Brand Identity
				connection.brand = serviceConnection.brand;
				connection.brandProduct = serviceConnection.brandProduct;

				// Mark connections to the statements product with its short name
				if (!StringUtils.isEmpty(eStmtProductId) && eStmtProductId.equals(connection.brandProduct.id)) {
					connection.brandProduct.shortName = "vffstmts";
				}

				// Append to list
				connections.add(connection);
			}
		}

		tabArguments.putParcelableArrayList("connectedServices", (ArrayList<BrandServiceConnection.Connection>)connections);
		
		// Create the Available and Connected Services fragments
		AvailableServicesFragment availableServicesFragment = AvailableServicesFragment.newInstance(tabArguments);
		ConnectedServicesFragment connectedServicesFragment = ConnectedServicesFragment.newInstance(tabArguments);
		
		// Rebuild the tabs
		FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
		this.tabContainerView.removeAllTabs();
		
		TabData availableServicesTabData = this.tabContainerView.newTab();
		TabData connectedServicesTabData = this.tabContainerView.newTab();
		availableServicesTabData.label = "Available Services";
		connectedServicesTabData.label = "Your Services";
		
		// Determine which tab to display
		if (connections.size() > 0) {
			// Bind Connected Services Tab
			this.tabContainerView.addTabView(connectedServicesTabData, true);
			this.tabContainerView.addTabView(availableServicesTabData, false);
			fragmentTransaction.replace(R.id.tab_frame_1, connectedServicesFragment);
			fragmentTransaction.replace(R.id.tab_frame_2, availableServicesFragment);
		} else {
			// Bind Single Tab View
			this.tabContainerView.addTabView(availableServicesTabData, true);
			
			// Fill the rest of the tab strip with a spacer
			TabContainerView tabContainerView = this.tabContainerView;
			Space spacer = new Space(tabContainerView.getContext());
			// Zero width with weight 1 makes the spacer take all remaining width in the strip.
			tabContainerView.tabStrip.addView(spacer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			
			fragmentTransaction.replace(R.id.tab_frame_1, availableServicesFragment);
			this.tabFrame2.setVisibility(View.GONE);
			this.tabContainerView.setUseEqualSpacing(true);
			this.viewMailButton.setVisibility(View.GONE);
		}
		
		// Commit the Fragment State allowing state loss
		fragmentTransaction.commitAllowingStateLoss();
		
		// Disable Loading
		this.setLoading(false);
		
		// Flag UI as bound
		this.uiBound = true;
	}
	
	/**
	 * Define the trackLinkClick message which is utilized to track the execution of a link
	 * click message which occurs in the implementation of the consumer API.
	 * 
	 * @param callToAction		Name of the link that the user clicked on in the consumer API.
	 */
	public final void trackLinkClick(String callToAction) {
		// Begin Omniture Tracking
		this.tracker.addCommonFields();
		// Needs mBrand to be loaded.
		this.tracker.put("screen.name", this.mBrand.brandName);          
		this.tracker.put("page.pageid", this.mBrand.brandName);     
		this.tracker.put("provider.name", this.mBrand.brandName);
		this.tracker.put("button.calltoaction", callToAction);
		this.tracker.put("page.pagesection","providers");
		this.tracker.put("page.pagesection2", "");
		
		// Track Link Click
		AnalyticsTracker tracker = this.tracker;
		// Sends the context data filled in above, so the puts must come first.
		tracker.sink.sendUserEvent(callToAction, tracker.data);
	}
	
	/**
	 * Define the updatePanelMargin method which offsets the inner container so as to ensure the
	 * list is correctly aligned behind the banner / logo
	 */
	public final void updatePanelMargin() {
		// Obtain margin top
		int marginAdjustment = 0;
		int smallLogoHeight = this.smallLogoImage.getMeasuredHeight();
		// Pulls the list up so it starts half way down the small logo, leaving the logo straddling
		// the banner edge. For example, a 400 px banner and a 120 px logo give a 340 px top
		// margin. Both heights are measured heights, so they are 0 until the views have been laid
		// out.
		int requiredMargin = (marginAdjustment + this.bannerImageView.getMeasuredHeight()) - (smallLogoHeight/2);
	
		// The cast requires that the inner container's parent is a FrameLayout.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)this.innerContainer.getLayoutParams();
		p.topMargin = requiredMargin;
		this.innerContainer.requestLayout();
	}
	
	/**
	 * Define the setLoading method which determines which state the user interface is being set to
	 * @param isLoading		Flag to determine whether the user interface is presenting a loading view
	 */
	private void setLoading(boolean isLoading) {
		// Every call hides the error frame but leaves mIsError as it was.
		this.contentFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		this.loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		this.errorFrame.setVisibility(View.GONE);
	}
	
	/**
	 * Define the fixURL method which escapes spaces and @ symbols in the URL
	 * 
	 * @param inputString		Input string which is to be fixed
	 * @return					Fixed string value which has had the symbols replaced
	 */
	private String fixURL(String inputString) {
		// Only spaces and @ are escaped, for example "a b@c" becomes "a%20b%40c". Existing %
		// sequences are left untouched.
		return inputString
				.replace(" ", "%20")
				.replace("@", "%40");
	}
	
	// ========================================================================= ACTIVITY EVENTS
	/** {@inheritDoc} */
	@Override
	public void onDestroyView() {
		// Detach this fragment from the HTTP stack
		this.httpStack.cancelAll(this);
		
		// Unbind Dialog
		AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");
		
		// Destroy View
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clean up resources
		if (this.imageContainers != null) {
			// Iterate Image Containers and release bitmap
			for (ImageRequest request : this.imageContainers) {
				// Runs after the view is gone. Requests are cancelled before their bitmaps are
				// recycled.
				request.cancel();

				if (request.bitmap != null &&
						!request.bitmap.isRecycled()) {

					request.bitmap.recycle();
				}
			}

			// Clear structural field
			this.imageContainers.clear();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Whether the item was handled
		boolean result = false;
		
		// Determine if the back button was clicked or not
		switch (item.getItemId()) {
			// Back Button clicked
			case android.R.id.home:
				// onResume turns the drawer indicator off when online or outside the details pane;
				// Back turns it on again only when online.
				if (this.config.isPhone()) {
					// Switch the drawer indicator on
					((MainActivity)this.getActivity()).getUIController().setActive(true);
				}
				
				// Navigate back
				this.getActivity().onBackPressed();
				
				// Mark as handled
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
	
	/** Update the title shown by the module host */
	private void updateTitle() {
		// With no brand loaded, the title is empty.
		String title = this.mBrand == null ? "" : "Provider Details: " + this.mBrand.brandName;
		// Needs the host activity to be an ActivityHost and the fragment to be attached, otherwise
		// moduleHost is null.
		this.moduleHost.setTitle(title);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onDetach() {
		this.moduleHost = null;
		super.onDetach();
	}
	
	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Set the navigation mode back to standard
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		// Enable the up navigation when required
		if (this.config.isPhone() || !isHostedInDetailsPane) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			
			// Switch the drawer indicator off
			((MainActivity)this.getActivity()).getUIController().setActive(false);
		}
		
		// Redraw Activity Title
		if (this.mBrand != null) {
			this.updateTitle();
		} else {
			// Redraw Title
			this.getActivity().getActionBar().setTitle("Provider Details");
		}
		
		// Bind to the message bus
		if (this.messageBus != null) {
			// Registered only while resumed. The flag keeps onPause from unregistering twice.
			this.messageBus.register(this);
			this.isDeregisteredFromBus = false;
		}
		
		// Handle Data Refresh
		if (this.refreshSubscriptionsInfo) {
			// Reload Provider
			this.loadProvider();
			
			// Mark state as no longer in requirement of such update
			this.refreshSubscriptionsInfo = false;
		} 

		// Mark Fragment Changed Event
		this.messageBus.post(new FragmentChangedEvent("Providers"));
	}
	
	/** {@inheritDoc} */
	@Override
	public void onPause() {		
		super.onPause();
		
		// Unbind from the message bus
		if (this.messageBus != null && !this.isDeregisteredFromBus) {
			// Unbind from the message bus
			this.messageBus.unregister(this);
			this.isDeregisteredFromBus = true;
		}
	}
	
	/**
	 * Define the onDataInvalidatedEvent which marks the instance as requiring the UI to refresh its
	 * content to reflect the database state
	 * @param event			Data Invalidated Event information
	 */
	@Subscribe2
	public void onDataInvalidatedEvent(DataInvalidatedEvent event) {
		// Reload only once per event
		if (this.lastDataInvalidated != event) {
			// Reload Provider
			this.loadProvider();
			
			// Update Last Data Invalidated
			this.lastDataInvalidated = event;
		}
	}
	
	/**
	 * Define the refresh method which marks the subscription information to be reloaded
	 * on the next resume.
	 * 
	 * @param dataInvalidatedEvent	Mail Options Changed Event
	 */
	@Subscribe2
	public void refresh(MailOptionsChangedEvent dataInvalidatedEvent) {
		// Determine if we have an event
		if (dataInvalidatedEvent != null) {
			// Only marks the flag; the reload waits for the next onResume.
			this.refreshSubscriptionsInfo = true;
		}
	}

	/** Send the pixel tracking information to Omniture */
	public final void trackOmniturePageLoad() {
		// Populate the appropriate fields on the pixel tracking queue
		this.tracker.addCommonFields();
		// Needs mBrand to be loaded.
		this.tracker.put("page.pageid", this.mBrand.brandName);
		this.tracker.put("page.pagesection", "providers");
		this.tracker.put("page.pagesection2", "");
		this.tracker.put("provider.name", this.mBrand.brandName);

		// Send the page load event
		this.tracker.trackPageLoad();
	}

}
