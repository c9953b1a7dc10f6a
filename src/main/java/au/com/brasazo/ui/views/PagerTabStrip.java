/*
 * Draws a horizontally scrolling row of tabs for a ViewPager's pages, with a sliding indicator, an
 * underline and dividers. setViewPager requires the pager to have an adapter, installs
 * PageListener as the pager's page change listener, and builds one tab per page in tabsContainer;
 * each tab's click listener carries its index. While the user swipes, PageListener writes
 * currentPosition and positionOffset, scrolls the strip through scrollToTab and invalidates it,
 * and onDraw paints from that shared state. Events are then forwarded to onPageChangeListener.
 * Style setters either redraw or restyle the existing tabs, and currentPosition survives save and
 * restore through SavedState.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.os.Parcel;

import java.util.Locale;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.PageCounter;
import unnamed.PagerTabSelectListener;
import unnamed.PagerTabStripClickListener;
import unnamed.StyleableAttrIds;
import unnamed.TabsLayoutListener;
import unnamed.PagerTabStripSavedStateCreator;

public class PagerTabStrip extends HorizontalScrollView {

	private static final int[] attrs = new int[] {
		android.R.attr.textSize,
		android.R.attr.textStyle,
		android.R.attr.textColor
	};

	/**
	 * Index of the page the indicator starts from; it is updated while swiping and saved in
	 * SavedState.
	 */
	private int currentPosition = 0;

	LinearLayout tabsContainer;

	int tabCount;

	public OnPageChangeListener onPageChangeListener;

	private ViewPager viewPager;

	/**
	 * Fraction of the swipe from currentPosition toward the next page; PageListener writes it and
	 * onDraw reads it.
	 */
	float positionOffset = 0f;

	private LinearLayout.LayoutParams tabLayoutParams;

	/**
	 * populateTabs clears this and onMeasure sets it, so tab stretching happens at most once per
	 * set of tabs.
	 */
	private boolean tabsLaidOut = false;

	private Paint fillPaint;

	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;

	private int underlineColor = 0x1A000000;

	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;

	private boolean equalSpacing;

	private boolean allCaps = true;

	private boolean forceTextTabs = false;

	/**
	 * These sizes are in dp, and textSize is in sp, until the constructor converts them to pixels.
	 */
	private int scrollOffset = 52;

	private int indicatorHeight = 8;

	private int underlineHeight = 2;

	private int dividerPadding = 12;

	private int tabPaddingLeftRight = 24;

	private int dividerWidth = 1;

	private int textSize = 12;

	private int textColor = 0xFFFFFFFF;

	private Typeface typeface = null;

	private int textStyle = Typeface.BOLD;

	private int scrollPosition = 0;

	private int tabBackground = 2130838032;

	private Locale locale;

	private final PageListener pageListener = new PageListener(this);

	public static int setCurrentPosition(final PagerTabStrip strip, final int currentPosition) {
		return (strip.currentPosition = currentPosition);
	}

	public static ViewPager getViewPager(final PagerTabStrip strip) {
		return strip.viewPager;
	}

	/**
	 * Scrolls so that the target tab's left edge, plus positionOffset pixels into it, sits
	 * scrollOffset pixels from the strip's left edge. With a scrollOffset of 52, a tab at left 300
	 * with offset 0 scrolls to 248, while tab 0 with offset 0 scrolls to 0, because the margin is
	 * only subtracted past the first tab. The tabCount check avoids reading a child from an empty
	 * container.
	 */
	public static void scrollToTab(final PagerTabStrip strip, int tabPosition, int positionOffset) {
		if (strip.tabCount != 0) {
			int left = strip.tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
			if (tabPosition > 0 || positionOffset > 0) {
				left -= strip.scrollOffset;
			}
			if (left != strip.scrollPosition) {
				strip.scrollPosition = left;
				strip.scrollTo(left, 0);
			}
		}
	}

	public static int getCurrentPosition(final PagerTabStrip strip) {
		return strip.currentPosition;
	}

	/**
	 * equalSpacing is read only in updateTabStyles, so it takes effect when tabs are next built or
	 * restyled. Each tab gets weight 0.5 against this sum of 1, so two tabs split the width
	 * evenly.
	 */
	public void setUseEqualSpacing(boolean useEqualSpacing) {
		equalSpacing = useEqualSpacing;
		tabsContainer.setWeightSum(1);
	}

	public PagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// fillViewport lets the tab row stretch to the strip's width when the tabs are narrower
		// than it. setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(0);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Unit 1 is dip and unit 2, used for textSize, is sp; at density 2, a scrollOffset of 52
		// becomes 104 px. Converting first makes these pixel values the defaults when the XML
		// omits an attribute.
		scrollOffset = (int) TypedValue.applyDimension(1, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(1, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(1, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(1, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(1, tabPaddingLeftRight, dm);
		dividerWidth = (int) TypedValue.applyDimension(1, dividerWidth, dm);
		textSize = (int) TypedValue.applyDimension(2, textSize, dm);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.PagerTabStrip);
		textSize = a.getDimensionPixelSize(13, textSize);
		textStyle = a.getInt(12, textStyle);
		textColor = a.getColor(3, textColor);
		indicatorColor = a.getColor(0, indicatorColor);
		underlineColor = a.getColor(1, underlineColor);
		dividerColor = a.getColor(2, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(4, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(5, underlineHeight);
		tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
		tabBackground = a.getResourceId(9, tabBackground);
		shouldExpand = a.getBoolean(10, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(8, scrollOffset);
		forceTextTabs = a.getBoolean(14, forceTextTabs);
		dividerWidth = a.getDimensionPixelSize(15, dividerWidth);
		a.recycle();

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		// -2 width and -1 height give WRAP_CONTENT tabs as tall as the strip; this one instance is
		// shared by every tab when spacing is not equal.
		tabLayoutParams = new LinearLayout.LayoutParams(-2, -1);

		if (locale == null) {
			// The locale is used to upper-case tab titles before API 14.
			locale = getResources().getConfiguration().locale;
		}
	}

	public PagerTabStrip(Context context) {
		this(context, null);
	}

	public PagerTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The pager is stored before the adapter check, so it stays assigned even when this
		// throws.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// This replaces any listener already on the pager; other listeners go through
		// setOnPageChangeListener, and PageListener forwards events to them.
		viewPager.setOnPageChangeListener(pageListener);
		populateTabs();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	private void populateTabs() {
		tabsContainer.removeAllViews();
		// tabCount is cached for drawing, measuring and scrolling, so a later change in page count
		// is not reflected until setViewPager runs again.
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// PageCounter adapters get icon-and-title tabs unless forceTextTabs is set, each with
			// its page's icon.
			if (viewPager.getAdapter() instanceof PageCounter && !forceTextTabs) {
				String title = viewPager.getAdapter().getPageTitle(i).toString();
				int iconResId = ((PageCounter) viewPager.getAdapter()).getPageIconResId(i);
				// The inflated tab layout must contain views with android.R.id.icon and
				// android.R.id.title, because both are looked up below.
				View view = LayoutInflater.from(getContext()).inflate(2130903045, tabsContainer, false);
				((ImageView) view.findViewById(android.R.id.icon)).setImageResource(iconResId);
				((TextView) view.findViewById(android.R.id.title)).setText(title);
				view.setOnClickListener(new PagerTabStripClickListener(this, i));
				tabsContainer.addView(view);
			} else {
				String title = viewPager.getAdapter().getPageTitle(i).toString();
				TextView view = new TextView(getContext());
				view.setText(title);
				view.setFocusable(true);
				view.setGravity(Gravity.CENTER);
				view.setSingleLine();
				view.setOnClickListener(new PagerTabSelectListener(this, i));

				tabsContainer.addView(view);
			}
		}

		updateTabStyles();
		// This re-enables stretching in onMeasure. A new global layout listener is registered on
		// every call.
		tabsLaidOut = false;
		getViewTreeObserver().addOnGlobalLayoutListener(new TabsLayoutListener(this));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			// Equal spacing gives each tab zero width and weight 0.5, so tabs share the row by
			// weight instead of by text width.
			if (equalSpacing) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
				lp.weight = 0.5f;
				v.setLayoutParams(lp);
			} else {
				v.setLayoutParams(tabLayoutParams);
			}

			v.setBackgroundResource(tabBackground);
			v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
			// Only the first tab starts selected; PageListener.onPageSelected moves the selection
			// afterwards.
			v.setSelected(i == 0);

			// Only TextView tabs get text styling, so an inflated icon tab is styled only if its
			// root view is a TextView.
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTypeface(typeface, textStyle);
				tab.setTextColor(textColor);
				if (allCaps) {
					if (Build.VERSION.SDK_INT >= 14) {
						tab.setAllCaps(true);
					} else {
						// Before API 14, the text itself is upper-cased once, so turning allCaps
						// off later does not restore lowercase titles.
						tab.setText(tab.getText().toString().toUpperCase(locale));
					}
				}
			}
		}
	}

	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (shouldExpand) {
			int mode = MeasureSpec.getMode(widthMeasureSpec);
			// Mode 0 is UNSPECIFIED; with no width bound, there is no width to fill.
			if (mode != 0) {
				int width = getMeasuredWidth();
				int tabWidths = 0;
				for (int i = 0; i < tabCount; i++) tabWidths += tabsContainer.getChildAt(i).getMeasuredWidth();
				// Stretch the tabs by their measured widths once, when they all fit.
				if (!tabsLaidOut && tabWidths > 0 && width > 0) {
					// With a strip width of 600 and tabs measuring 100 and 200, the total of 300
					// fits. The tabs then get zero width and weights of 100 and 200, and share the
					// 600 pixels as 200 and 400. Tabs that overflow keep their widths, but
					// tabsLaidOut is still set, so the check is not retried.
					if (tabWidths <= width) {
						for (int i = 0; i < tabCount; i++) {
							View child = tabsContainer.getChildAt(i);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, child.getMeasuredWidth());
							child.setLayoutParams(lp);
						}
					}
					tabsLaidOut = true;
				}
			}
		}
	}

	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor, or when there are no tabs and so no child at
		// currentPosition.
		if (!isInEditMode() && tabCount != 0) {
			int height = getHeight();
			if (indicatorHeight > 0 && indicatorColor != 0) {
				fillPaint.setColor(indicatorColor);
				View currentTab = tabsContainer.getChildAt(currentPosition);
				float lineLeft = currentTab.getLeft();
				float lineRight = currentTab.getRight();
				// If the current tab spans 0 to 100, the next spans 100 to 250 and positionOffset
				// is 0.4, then left = 100·0.4 + 0·0.6 = 40 and right = 250·0.4 + 100·0.6 = 160, so
				// the bar slides and widens between the two tabs. The last tab has no next tab, so
				// no blending happens there.
				if (positionOffset > 0f && currentPosition < tabCount - 1) {
					View nextTab = tabsContainer.getChildAt(currentPosition + 1);
					float nextTabLeft = nextTab.getLeft();
					float nextTabRight = nextTab.getRight();
					lineLeft = nextTabLeft * positionOffset + (1f - positionOffset) * lineLeft;
					lineRight = nextTabRight * positionOffset + (1f - positionOffset) * lineRight;
				}
				canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, fillPaint);
			}
			if (underlineColor != 0 && underlineHeight > 0) {
				fillPaint.setColor(underlineColor);
				// The underline spans the whole tab row, which may be wider than the visible
				// strip.
				canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, fillPaint);
			}
			if (dividerWidth > 0) {
				dividerPaint.setColor(dividerColor);
				// Draws one divider at the right edge of each tab except the last, inset
				// dividerPadding from the top and bottom.
				for (int i = 0; i < tabCount - 1; i++) {
					View tab = tabsContainer.getChildAt(i);
					canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
				}
			}
		}
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int height) {
		indicatorHeight = height;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int height) {
		underlineHeight = height;
		invalidate();
	}

	public void setDividerPadding(int padding) {
		dividerPadding = padding;
		invalidate();
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
		invalidate();
	}

	/**
	 * Stretching is decided in onMeasure, so this requests a layout; it does not clear
	 * tabsLaidOut.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	/**
	 * The value is only stored; it takes effect when updateTabStyles next runs, for example from
	 * populateTabs or a text setter.
	 */
	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	/**
	 * The size is in pixels and is applied to the existing tabs at once.
	 */
	public void setTextSize(int textSizePx) {
		textSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setTypeface(Typeface typeface, int style) {
		this.typeface = typeface;
		this.textStyle = style;
		updateTabStyles();
	}

	/**
	 * The value is only stored and is applied on the next updateTabStyles.
	 */
	public void setTabBackground(int resId) {
		tabBackground = resId;
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		tabPaddingLeftRight = paddingPx;
		updateTabStyles();
	}

	public void onRestoreInstanceState(final Parcelable state) {
		// The cast expects the SavedState that onSaveInstanceState produced. Only currentPosition
		// is restored, so the indicator returns under that tab, but the tabs' selected flags are
		// not restored.
		SavedState pagerSaved = (SavedState) state;
		super.onRestoreInstanceState(pagerSaved.getSuperState());
		currentPosition = pagerSaved.currentPosition;
		requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/**
	 * Passes ViewPager events to the strip: it updates the shared position state, scrolls and
	 * redraws the strip, then forwards each event to onPageChangeListener when one is set.
	 */
	static class PageListener implements OnPageChangeListener {

		final PagerTabStrip strip;

		PageListener(final PagerTabStrip strip) {
			this.strip = strip;
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			PagerTabStrip.setCurrentPosition(strip, position);
			strip.positionOffset = positionOffset;
			// Converts the fraction into pixels within the current tab; a 200-pixel tab at 0.25
			// gives 50, so the strip scrolls along with the swipe.
			PagerTabStrip.scrollToTab(strip, position, (int) (strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
			strip.invalidate();
			if (strip.onPageChangeListener != null) {
				strip.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		public void onPageScrollStateChanged(int state) {
			// Idle: snap the strip to the pager's current item.
			if (state == 0) {
				PagerTabStrip.scrollToTab(strip, PagerTabStrip.getViewPager(strip).getCurrentItem(), 0);
			}
			if (strip.onPageChangeListener != null) {
				strip.onPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		public void onPageSelected(int position) {
			// The outside listener is told first; then only the tab at the selected index is
			// marked selected.
			if (strip.onPageChangeListener != null) {
				strip.onPageChangeListener.onPageSelected(position);
			}
			for (int i = 0; i < strip.tabCount; i++) {
				strip.tabsContainer.getChildAt(i).setSelected(i == position);
			}
		}

	}

	/**
	 * The parcel holds the parent state followed by one int for currentPosition; writeToParcel and
	 * the private Parcel constructor must keep this order.
	 */
	public static class SavedState extends View.BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new PagerTabStripSavedStateCreator();

		int currentPosition;

		/**
		 * A public route to the private Parcel constructor; the byte argument is ignored.
		 */
		public SavedState(final Parcel in, final byte b) {
			this(in);
		}

		public SavedState(final Parcelable superState) {
			super(superState);
		}

		private SavedState(final Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		public void writeToParcel(final Parcel dest, final int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

	}
}
