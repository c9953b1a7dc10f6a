/*
 * Holds groups of integer ids, one public array per group, each followed by constants that give
 * positions in that array. In every group the constants cover 0 to the array length minus one
 * exactly once. An element's meaning is therefore fixed by its position, and changing an array
 * means renumbering its constants to match.
 */
package unnamed;

public final class StyleableAttrIds {
	/**
	 * Three ids; adSize, adSizes and adUnitId read positions 0, 1 and 2 in declaration order.
	 */
	public static final int[] AdsAttrs = { 2130771975, 2130771976, 2130771977 };
	public static final int AdsAttrs_adSize = 0;
	
	public static final int AdsAttrs_adSizes = 1;
	
	public static final int AdsAttrs_adUnitId = 2;
	
	/**
	 * Nine ids whose constants are declared out of position order: completionThreshold is 0 and
	 * completionHint is 1, though completionHint is listed first below.
	 */
	public static final int[] AutoCompleteFieldTextView = { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
	public static final int AutoCompleteFieldTextView_completionHint = 1;
	
	public static final int AutoCompleteFieldTextView_completionHintView = 8;
	
	/**
	 * Reads the first id in the array even though this constant is declared third.
	 */
	public static final int AutoCompleteFieldTextView_completionThreshold = 0;
	
	public static final int AutoCompleteFieldTextView_dropDownAnchor = 5;
	
	public static final int AutoCompleteFieldTextView_dropDownHeight = 7;
	
	public static final int AutoCompleteFieldTextView_dropDownHorizontalOffset = 4;
	
	public static final int AutoCompleteFieldTextView_dropDownSelector = 2;
	
	public static final int AutoCompleteFieldTextView_dropDownVerticalOffset = 3;
	
	public static final int AutoCompleteFieldTextView_dropDownWidth = 6;
	
	/**
	 * A single id, so eula_text can only be position 0.
	 */
	public static final int[] EULAView = { 2130771987 };
	public static final int EULAView_eula_text = 0;
	
	/**
	 * Nine ids; the constants follow declaration order except that expandDrawable and
	 * drawablePadding take 4 and 5, the reverse of how they are listed.
	 */
	public static final int[] ExpandableView = { 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };
	public static final int ExpandableView_textColor = 0;
	
	public static final int ExpandableView_textSize = 1;
	
	public static final int ExpandableView_textStyle = 2;
	
	public static final int ExpandableView_collapseDrawable = 3;
	
	/**
	 * Declared before expandDrawable but reads position 5, after it.
	 */
	public static final int ExpandableView_drawablePadding = 5;
	
	public static final int ExpandableView_expandDrawable = 4;
	
	public static final int ExpandableView_headerHeight = 8;
	
	public static final int ExpandableView_headerTitle = 6;
	
	public static final int ExpandableView_isExpanded = 7;
	
	/**
	 * Eleven ids; the constants run from 0 to 10 in the order declared, from hint to layoutId.
	 */
	public static final int[] FieldTextView = { 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007 };
	public static final int FieldTextView_hint = 0;
	
	public static final int FieldTextView_text = 1;
	
	public static final int FieldTextView_textIsSelectable = 2;
	
	public static final int FieldTextView_editTextHint = 3;
	
	public static final int FieldTextView_editTextSize = 4;
	
	public static final int FieldTextView_hintTextSize = 5;
	
	public static final int FieldTextView_textColorHintFocused = 6;
	
	public static final int FieldTextView_textColorHintUnFocused = 7;
	
	public static final int FieldTextView_inputType = 8;
	
	public static final int FieldTextView_fitScreenWidth = 9;
	
	public static final int FieldTextView_layoutId = 10;
	
	/**
	 * Fourteen ids; mapType is 0 and the camera, UI and lifecycle constants follow in order up to
	 * zOrderOnTop at 13.
	 */
	public static final int[] MapAttrs = { 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021 };
	public static final int MapAttrs_mapType = 0;
	
	public static final int MapAttrs_cameraBearing = 1;
	
	public static final int MapAttrs_cameraTargetLat = 2;
	
	public static final int MapAttrs_cameraTargetLng = 3;
	
	public static final int MapAttrs_cameraTilt = 4;
	
	public static final int MapAttrs_cameraZoom = 5;
	
	public static final int MapAttrs_uiCompass = 6;
	
	public static final int MapAttrs_uiRotateGestures = 7;
	
	public static final int MapAttrs_uiScrollGestures = 8;
	
	public static final int MapAttrs_uiTiltGestures = 9;
	
	public static final int MapAttrs_uiZoomControls = 10;
	
	public static final int MapAttrs_uiZoomGestures = 11;
	
	public static final int MapAttrs_useViewLifecycle = 12;
	
	public static final int MapAttrs_zOrderOnTop = 13;
	
	/**
	 * Sixteen ids, the largest group here; the constants run from 0 to 15 in declaration order.
	 */
	public static final int[] PagerTabStrip = { 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037 };
	public static final int PagerTabStrip_indicatorColor = 0;
	
	public static final int PagerTabStrip_underlineColor = 1;
	
	public static final int PagerTabStrip_dividerColor = 2;
	
	public static final int PagerTabStrip_tabTextColor = 3;
	
	public static final int PagerTabStrip_indicatorHeight = 4;
	
	public static final int PagerTabStrip_underlineHeight = 5;
	
	public static final int PagerTabStrip_dividerPagerStripPadding = 6;
	
	public static final int PagerTabStrip_tabPaddingLeftRight = 7;
	
	public static final int PagerTabStrip_scrollOffset = 8;
	
	public static final int PagerTabStrip_tabBackground = 9;
	
	public static final int PagerTabStrip_shouldExpand = 10;
	
	public static final int PagerTabStrip_textPagerStripAllCaps = 11;
	
	public static final int PagerTabStrip_tabTypefaceStyle = 12;
	
	public static final int PagerTabStrip_tabTextSize = 13;
	
	public static final int PagerTabStrip_textOnly = 14;
	
	public static final int PagerTabStrip_dividerWidth = 15;
	
	/**
	 * Three ids; parallax_factor, inner_parallax_factor and parallax_views_num take 0, 1 and 2.
	 */
	public static final int[] ParallaxScrollView = { 2130772038, 2130772039, 2130772040 };
	public static final int ParallaxScrollView_parallax_factor = 0;
	
	public static final int ParallaxScrollView_inner_parallax_factor = 1;
	
	public static final int ParallaxScrollView_parallax_views_num = 2;
	
	/**
	 * Four ids; the three colour constants take 0 to 2 and doConfirmAnimation takes 3.
	 */
	public static final int[] PinEntryView = { 2130772041, 2130772042, 2130772043, 2130772044 };
	public static final int PinEntryView_activeColor = 0;
	
	public static final int PinEntryView_inactiveColor = 1;
	
	public static final int PinEntryView_selectedColor = 2;
	
	public static final int PinEntryView_doConfirmAnimation = 3;
	
	/**
	 * Ten ids in order, except for the two progress-bar constants listed sixth and seventh:
	 * ptrProgressBarHeight is 6 and ptrProgressBarStyle is 5.
	 */
	public static final int[] PullToRefreshHeader = { 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054 };
	public static final int PullToRefreshHeader_ptrHeaderBackground = 0;
	
	public static final int PullToRefreshHeader_ptrHeaderHeight = 1;
	
	public static final int PullToRefreshHeader_ptrHeaderTitleTextAppearance = 2;
	
	public static final int PullToRefreshHeader_ptrProgressBarColor = 3;
	
	public static final int PullToRefreshHeader_ptrProgressBarCornerRadius = 4;
	
	/**
	 * Declared before ptrProgressBarStyle, yet reads the later position.
	 */
	public static final int PullToRefreshHeader_ptrProgressBarHeight = 6;
	
	public static final int PullToRefreshHeader_ptrProgressBarStyle = 5;
	
	public static final int PullToRefreshHeader_ptrPullText = 7;
	
	public static final int PullToRefreshHeader_ptrRefreshingText = 8;
	
	public static final int PullToRefreshHeader_ptrReleaseText = 9;
	
	/**
	 * One id; ptrViewDelegateClass reads position 0.
	 */
	public static final int[] PullToRefreshView = { 2130772055 };
	public static final int PullToRefreshView_ptrViewDelegateClass = 0;
	
	/**
	 * Six ids; bottomOffset through content map to 0 to 5 in order.
	 */
	public static final int[] SlidingDrawer = { 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061 };
	public static final int SlidingDrawer_bottomOffset = 0;
	
	public static final int SlidingDrawer_topOffset = 1;
	
	public static final int SlidingDrawer_allowSingleTap = 2;
	
	public static final int SlidingDrawer_animateOnClick = 3;
	
	public static final int SlidingDrawer_handle = 4;
	
	public static final int SlidingDrawer_content = 5;
	
	/**
	 * Three ids, for useEqualSpacing, tabDividerColor and tabDrawable at 0, 1 and 2.
	 */
	public static final int[] TabContainerView = { 2130772062, 2130772063, 2130772064 };
	public static final int TabContainerView_useEqualSpacing = 0;
	
	public static final int TabContainerView_tabDividerColor = 1;
	
	public static final int TabContainerView_tabDrawable = 2;
	
	/**
	 * Four ids; tabStripEnabled, tabStripLeft, tabStripRight and tabLayout take 0 to 3.
	 */
	public static final int[] TabWidget = { 2130772065, 2130772066, 2130772067, 2130772068 };
	public static final int TabWidget_tabStripEnabled = 0;
	
	public static final int TabWidget_tabStripLeft = 1;
	
	public static final int TabWidget_tabStripRight = 2;
	
	public static final int TabWidget_tabLayout = 3;
	
	/**
	 * Four ids, mapped in order from appTheme at 0 to fragmentMode at 3.
	 */
	public static final int[] WalletFragmentOptions = { 2130772069, 2130772070, 2130772071, 2130772072 };
	public static final int WalletFragmentOptions_appTheme = 0;
	
	public static final int WalletFragmentOptions_environment = 1;
	
	public static final int WalletFragmentOptions_fragmentStyle = 2;
	
	public static final int WalletFragmentOptions_fragmentMode = 3;
	
	/**
	 * Eleven ids; the buy-button constants take 0 to 3 and the masked-wallet-details constants
	 * take 4 to 10.
	 */
	public static final int[] WalletFragmentStyle = { 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083 };
	public static final int WalletFragmentStyle_buyButtonHeight = 0;
	
	public static final int WalletFragmentStyle_buyButtonWidth = 1;
	
	public static final int WalletFragmentStyle_buyButtonText = 2;
	
	public static final int WalletFragmentStyle_buyButtonAppearance = 3;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
	
	public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
	
}
