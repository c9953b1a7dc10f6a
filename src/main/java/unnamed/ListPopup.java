/*
 * Hosts a list of choices in a PopupWindow anchored under anchorView. show() builds the content
 * once, a DropDownListView optionally stacked in a vertical LinearLayout with promptView, then
 * measures the height that fits between the anchor and the visible display frame and either
 * updates the showing popup or shows it as a drop-down. dismiss() tears the content down so the
 * next show() rebuilds it. Callers set the public fields such as adapter, anchorView, width,
 * height and listeners before calling show(), and anchorView must be non-null by then.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * Wrapper class for a PopupWindow. <br>
 * This class simplifies the process of using a PopupWindow which anchors
 * itself to a host view and displays a list of choices.
 *
 */
public final class ListPopup
{

	/**
	 * The window is created here with the given attributes and an input method mode; the list
	 * itself is built lazily in show().
	 */
	public ListPopup(final Context context, final AttributeSet attrs)
	{
		this.context = context;

		this.popup = new PopupWindow(context, attrs, 2130771968);
		this.popup.setInputMethodMode(1);

		final Locale locale = context.getResources().getConfiguration().locale;
	}

	public final void setBackgroundDrawable(final Drawable drawable)
	{
		popup.setBackgroundDrawable(drawable);
	}

	public final void setVerticalOffset(final int offset)
	{
		verticalOffset = offset;
		// The flag stops show() from overwriting this offset with the background's negative top
		// padding.
		verticalOffsetSet = true;
	}

	/**
	 * Replaces the prompt view, re-showing the popup if it is currently showing.
	 */
	public final void setPromptView(final View view)
	{
		// When the popup is showing, the old prompt is detached from its parent and show() runs
		// again; show() only adds promptView to the layout while building content, that is while
		// dropDownList is null.
		final boolean showing = popup.isShowing();
		if (showing)
		{
			removePromptView();
		}
		promptView = view;
		if (showing)
		{
			show();
		}
	}

	/**
	 * Builds the popup window's content if needed and shows or updates the popup.
	 */
	public final void show()
	{
		final Drawable drawable;
		final int promptShim;
		// Content is built once per dismiss cycle: dropDownList is null before the first show and
		// again after dismiss().
		if (dropDownList == null)
		{
			final Context context = this.context;

			showRunnable = new PopupShowRunnable(this);

			// The list's second argument is true unless alwaysVisible is set.
			dropDownList = new DropDownListView(context,
					!alwaysVisible);

			if (listSelector != null)
			{
				dropDownList.setSelector(listSelector);
			}
			dropDownList.setAdapter(adapter);
			dropDownList.setOnItemClickListener(itemClickListener);
			dropDownList.setFocusable(true);
			dropDownList.setFocusableInTouchMode(true);
			dropDownList.setOnItemSelectedListener(new PopupItemSelectedListener(this));
			dropDownList.setOnScrollListener(scrollListener);
			// A caller's item-selected listener replaces the internal PopupItemSelectedListener
			// set just above, since an AdapterView holds one such listener.
			if (itemSelectedListener != null)
			{
				dropDownList.setOnItemSelectedListener(itemSelectedListener);
			}

			DropDownListView dropdownlistview = dropDownList;
			final View view = this.promptView;
			final ViewGroup viewgroup;
			// With a prompt, list and prompt share a vertical LinearLayout; the list gets height 0
			// and weight 1 so it takes whatever space the prompt leaves.
			if (view != null)
			{
				final LinearLayout linearlayout = new LinearLayout(context);
				viewgroup = linearlayout;
				linearlayout.setOrientation(1);
				android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0F);
				// promptPosition 0 places the prompt above the list and 1 places it below.
				switch (promptPosition)
				{
					case 0:
						linearlayout.addView(view);
						linearlayout.addView(dropdownlistview, layoutparams);
						break;
					case 1:
						linearlayout.addView(dropdownlistview, layoutparams);
						linearlayout.addView(view);
						break;
					default:
						StringBuilder stringbuilder;
						stringbuilder = (new StringBuilder("Invalid hint position "))
								.append(promptPosition);
						break;
				}
				// The prompt is measured so its height plus vertical margins can be reserved as
				// promptShim. Example: measured height 40 with margins 4 and 6 reserves 50.
				final int i = width;
				final int j = android.view.View.MeasureSpec.makeMeasureSpec(i,
						-2147483648);
				view.measure(j, 0);
				layoutparams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
				promptShim = view.getMeasuredHeight() + layoutparams.topMargin
						+ layoutparams.bottomMargin;
			}
			else
			{
				viewgroup = dropdownlistview;
				promptShim = 0;
			}
			popup.setContentView(viewgroup);
		}
		else
		{
			// On later calls the existing content is reused and the prompt's last measured height
			// is read again without re-measuring.
			final View view1 = popup.getContentView();
			final View view2 = promptView;
			if (view2 != null)
			{
				final android.widget.LinearLayout.LayoutParams layoutparams1 = (android.widget.LinearLayout.LayoutParams) view2
						.getLayoutParams();
				promptShim = view2.getMeasuredHeight() + layoutparams1.topMargin
						+ layoutparams1.bottomMargin;
			}
			else
			{
				promptShim = 0;
			}
		}
		// Background padding is added to the content height and, unless setVerticalOffset was
		// called, its top padding becomes a negative offset. Example: top 6 and bottom 10 give
		// paddingShim 16 and verticalOffset -6.
		drawable = popup.getBackground();
		int paddingShim = 0;
		if (drawable != null)
		{
			drawable.getPadding(backgroundPadding);
			paddingShim = backgroundPadding.top + backgroundPadding.bottom;
			if (!verticalOffsetSet)
			{
				verticalOffset = -backgroundPadding.top;
			}
		}
		else
		{
			backgroundPadding.setEmpty();
		}
		final boolean flag;
		// When the input method mode equals 2, the full screen height replaces the visible frame's
		// bottom as the lower limit for available space.
		if (popup.getInputMethodMode() == 2)
		{
			flag = true;
		}
		else
		{
			flag = false;
		}
		final View view3 = anchorView;
		
		final int l = verticalOffset;
		final Rect rect = new Rect();
		view3.getWindowVisibleDisplayFrame(rect);
		final int ai[] = new int[2];
		view3.getLocationOnScreen(ai);
		int bottom = rect.bottom;

		if (flag)
		{
			bottom = view3.getContext().getResources().getDisplayMetrics().heightPixels;
		}
		
		// max is the larger of the space below and above the anchor, each adjusted by the vertical
		// offset, less background padding. Example: frame 0 to 1000, anchor top 300, height 50,
		// offset 0: below 650, above 300, so max 650 before padding.
		int max = Math.max(bottom - (ai[1] + view3.getHeight()) - l,
				ai[1] - rect.top + l);
		if (popup.getBackground() != null)
		{
			popup.getBackground().getPadding(backgroundPadding);
			max -= backgroundPadding.top + backgroundPadding.bottom;
		}
		
		
		final int j1;
		// Check for preset height or a non_automatic height
		if (forceIgnoreOutsideTouch || height == -1)
		{
			// This branch takes all available space plus padding without measuring the list.
			j1 = max + paddingShim;
		}
		else
		{
			int k2;
			// The width spec used to measure the list comes from width: the -2 and -1 cases bound
			// it by the screen width minus horizontal background padding with different spec
			// modes, and any other value uses width itself.
			switch (width)
			{
				case -2: 
				{
					k2 = android.view.View.MeasureSpec.makeMeasureSpec(
							context.getResources().getDisplayMetrics().widthPixels
									- (this.backgroundPadding.left + this.backgroundPadding.right),
							-2147483648);
					break;
				}

				case -1:
				{
					k2 = android.view.View.MeasureSpec.makeMeasureSpec(
							this.context.getResources().getDisplayMetrics().widthPixels
									- (this.backgroundPadding.left + this.backgroundPadding.right),
							0x40000000);
					break;
				}

				default:
				{
					k2 = android.view.View.MeasureSpec.makeMeasureSpec(width, 0x40000000);
					break;
				}
			}
			
			
			// Measure the list content within the space left beside the prompt
			final int l2 = dropDownList.measureHeight(k2, max - promptShim);
			int heightShim = promptShim;
			// Padding is added only when the list measured a positive height. Example: list 0 with
			// promptShim 50 gives 50; list 200 with padding 16 gives 266.
			if (l2 > 0)
			{
				heightShim += paddingShim;
			}
			j1 = l2 + heightShim;
		}
		
		
		// Update the popup if it is showing, otherwise show it
		final boolean isInputMode = isInputMethodNeeded();
		// A showing popup is resized in place with update(); width -1 stays -1, -2 maps to the
		// anchor's current width, and any other value is passed as given.
		if (popup.isShowing())
		{
			final int k1;
			if (width == -1)
			{
				k1 = -1;
			}
			else if (width == -2)
			{
				k1 = anchorView.getWidth();
			}
			else
			{
				k1 = width;
			}
			final int l1;
			// For height -1 the height given to update depends on isInputMethodNeeded, the
			// computed j1 when true and -1 otherwise, and setWindowLayoutMode receives a matching
			// height mode.
			if (height == -1)
			{
				if (isInputMode)
				{
					l1 = j1;
				}
				else
				{
					l1 = -1;
				}
				if (isInputMode)
				{
					final int j2;
					if (width == -1)
					{
						j2 = -1;
					}
					else
					{
						j2 = 0;
					}
					popup.setWindowLayoutMode(j2, 0);
				}
				else
				{
					final int i3;
					if (width == -1)
					{
						i3 = -1;
					}
					else
					{
						i3 = 0;
					}
					popup.setWindowLayoutMode(i3, -1);
				}
			}
			else if (height == -2)
			{
				l1 = j1;
			}
			else
			{
				l1 = height;
			}
			final PopupWindow popupwindow = popup;
			final boolean flag2;
			// Outside touches are enabled only when neither ignoreOutsideTouch nor
			// forceIgnoreOutsideTouch is set.
			if (!ignoreOutsideTouch && !forceIgnoreOutsideTouch)
			{
				flag2 = true;
			}
			else
			{
				flag2 = false;
			}
			popupwindow.setOutsideTouchable(flag2);
			popup.update(anchorView, horizontalOffset, verticalOffset, k1, l1);
		}
		else
		{
			// First show: sizes are fixed with setWidth, setHeight and setWindowLayoutMode, then
			// the window is shown under the anchor at the configured offsets.
			final int i2;
			if (width == -1)
			{
				i2 = -1;
			}
			else if (width == -2)
			{
				popup.setWidth(anchorView.getWidth());
				i2 = 0;
			}
			else
			{
				popup.setWidth(width);
				i2 = 0;
			}
			final int j3;
			if (height == -1)
			{
				j3 = -1;
			}
			else if (height == -2)
			{
				popup.setHeight(j1);
				j3 = 0;
			}
			else
			{
				popup.setHeight(height);
				j3 = 0;
			}
			popup.setWindowLayoutMode(i2, j3);
			final PopupWindow popupwindow1 = popup;
			final boolean flag1;
			if (!ignoreOutsideTouch && !forceIgnoreOutsideTouch)
			{
				flag1 = true;
			}
			else
			{
				flag1 = false;
			}
			popupwindow1.setOutsideTouchable(flag1);
			popup.setTouchInterceptor(touchInterceptor);
			popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
			// The list's selection is reset to -1 each time the popup is first shown.
			dropDownList.setSelection(-1);
			// updateListLayout turns on the list's touch-mode override; it runs when alwaysVisible
			// is off or the list is already in touch mode.
			if (!alwaysVisible || dropDownList.isInTouchMode())
			{
				updateListLayout();
			}
			if (!alwaysVisible)
			{
				// afterShowRunnable is posted to the handler so it runs after the current UI pass,
				// and only when alwaysVisible is off.
				handler.post(afterShowRunnable);
			}
		}
	}

	
	
	/**
	 * Dismiss the popup window.
	 */
	public final void dismiss()
	{
		// Besides closing the window, the prompt is detached and dropDownList cleared so the next
		// show() rebuilds content with a fresh list, and any pending dismissRunnable is cancelled.
		popup.dismiss();
		removePromptView();
		popup.setContentView(null);
		dropDownList = null;
		handler.removeCallbacks(dismissRunnable);
	}

	/**
	 * Remove the prompt view if it exists.
	 */
	private void removePromptView()
	{
		// Detaching is needed because a View can have only one parent; a prompt still inside the
		// old LinearLayout could not be added to a new one.
		if (promptView != null)
		{
			final ViewParent viewparent = promptView.getParent();
			if (viewparent instanceof ViewGroup)
			{
				final ViewGroup viewgroup = (ViewGroup) viewparent;
				viewgroup.removeView(promptView);
			}
		}
	}

	/**
	 * Sets the popup's input method mode to {@link PopupWindow#INPUT_METHOD_NEEDED}.
	 */
	public final void setInputMethodNotNeeded()
	{
		popup.setInputMethodMode(1);
	}

	/**
	 * Enables the drop-down list's touch mode override and requests a new layout.
	 */
	public final void updateListLayout()
	{
		// Does nothing when no list exists, that is before the first show() or after dismiss().
		final DropDownListView dropdownlistview = dropDownList;
		if (dropdownlistview != null)
		{
			DropDownListView.setTouchModeOverride(dropdownlistview, true);
			dropdownlistview.requestLayout();
		}
	}

	/**
	 * @return Whether the popup's input method mode is
	 *         {@link PopupWindow#INPUT_METHOD_NOT_NEEDED}.
	 */
	public final boolean isInputMethodNeeded()
	{
		// Returns true when the mode equals 2, the same test show() uses to measure against the
		// full screen height.
		return popup.getInputMethodMode() == 2;
	}

	/**
	 * These helpers are created with the popup and reused across shows; the touch interceptor is
	 * attached on each first show and the scroll listener whenever the list is built.
	 */
	final DropDownInputModeRunnable dismissRunnable = new DropDownInputModeRunnable(this, (byte) 0);
	private final DropDownTouchListener touchInterceptor = new DropDownTouchListener(this, (byte) 0);
	private final DropDownScrollListener scrollListener = new DropDownScrollListener(this, (byte) 0);

	public Drawable listSelector;
	private Runnable showRunnable;
	public boolean forceIgnoreOutsideTouch;
	private final PostShowRunnable afterShowRunnable;
	public AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	public ListAdapter adapter;
	public DataSetObserver dataSetObserver;
	public boolean ignoreOutsideTouch;
	public int promptPosition;
	/**
	 * Passed to showAsDropDown and update and used when computing available space; defaults to
	 * minus the background's top padding unless set explicitly.
	 */
	private int verticalOffset;
	private boolean verticalOffsetSet;
	private View promptView;
	Handler handler;
	public PopupWindow popup;
	private boolean alwaysVisible;
	/**
	 * Scratch rectangle reused across shows, filled by the background drawable's getPadding.
	 */
	private Rect backgroundPadding;
	public View anchorView;
	public DropDownListView dropDownList;
	/**
	 * width and height take positive sizes or the -1 and -2 cases that show() handles separately.
	 */
	public int width;
	public int height;
	public int horizontalOffset;
	private Context context;
	public int maxHeight;

	{
		// Defaults: width and height -2, prompt position 0, outside touches allowed. The Handler
		// is created here, so it binds to the looper of the thread constructing the popup.
		forceIgnoreOutsideTouch = false;
		afterShowRunnable = new PostShowRunnable(this, (byte) 0);
		promptPosition = 0;
		width = -2;
		height = -2;
		backgroundPadding = new Rect();
		maxHeight = 0x7fffffff;
		handler = new Handler();
		ignoreOutsideTouch = false;
	}
}
