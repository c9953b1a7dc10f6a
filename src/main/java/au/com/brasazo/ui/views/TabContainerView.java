/*
 * Tab bar built on a FrameLayout that holds one horizontal LinearLayout strip of TabView children.
 * addTab and addTabView wrap a label and content view in TabData, inflate a TabView for it, fill
 * its icon and text from the data and append it to the strip with an equal weight. selectTab marks
 * one strip child selected and swaps which tab's content view is visible, recording the shown tab
 * in selectedIndex. initLayout creates the strip in each constructor after XML attributes are
 * read, so values such as equal spacing shape its layout params.
 */
package au.com.brasazo.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.TabHost;
import unnamed.TabClickListener;
import unnamed.TabData;
import unnamed.TabSelectionListener;
import unnamed.TabAnimationListener;
import unnamed.StyleableAttrIds;

public class TabContainerView extends FrameLayout implements TabHost {

    private static final Interpolator interpolator = new DecelerateInterpolator();

    /** Maximum width of each tab. Measured in pixels. */
    int maxTabWidth;

    /**
     * Drawable resource for each tab's background; 0 makes addTabView fall back to its fixed
     * resource.
     */
    private int tabBackground;

    /**
     * Index of the tab whose content view is visible; removeAllTabs resets it to 0.
     */
    public int selectedIndex;

    private boolean layoutOnChange;

    private boolean equalSpacing;

    private Animator animator;

    /**
     * Runnable posted again on attach and removed on detach, so it runs only while the view is in
     * a window.
     */
    private Runnable postedRunnable;

    private final TabAnimationListener tabRunnable = new TabAnimationListener(this);

    public LinearLayout tabStrip;

    private TabSelectionListener tabChangeListener;

    private int textColor;

    private LayoutInflater inflater;

    /**
     * Static setters and getters let other classes reach these fields; the setters return the
     * value they store.
     */
    public static int setSelectedIndex(TabContainerView view, int selectedIndex) {
        view.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static Animator setAnimator(TabContainerView view, Animator animator) {
        view.animator = animator;
        return animator;
    }

    public static TabSelectionListener getTabChangeListener(TabContainerView view) {
        return view.tabChangeListener;
    }

    public static LinearLayout getTabStrip(TabContainerView view) {
        return view.tabStrip;
    }

    public TabContainerView(Context context) {
        super(context);

        initLayout();
    }

    public TabContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.TabContainerView);

        // getIndex visits only attributes present in the XML, so unset ones keep the field
        // defaults false and 0.
        if (a != null) {
            int n = a.getIndexCount();

            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        equalSpacing = a.getBoolean(attr, false);
                        break;
                    case 1:
                        textColor = a.getColor(attr, Color.BLACK);
                        break;
                    case 2:
                        tabBackground = a.getResourceId(attr, 2130838032);
                        break;
                }
            }

            a.recycle();

        }

        // Runs after the attributes are read so equalSpacing already decides the strip's width
        // params.
        initLayout();
    }

    private void initLayout() {
        setHorizontalScrollBarEnabled(false);

        inflater = LayoutInflater.from(getContext());

        TabsLinearLayout tabStrip = new TabsLinearLayout(getContext(), null);
        // Weighted tabs are measured at least as wide as the widest tab.
        tabStrip.setMeasureWithLargestChildEnabled(true);

        this.tabStrip = tabStrip;

        LinearLayout.LayoutParams params;
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);

        if (equalSpacing) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        addView(tabStrip, params);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (postedRunnable != null) {
            post(postedRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (postedRunnable != null) {
            removeCallbacks(postedRunnable);
        }
    }

    /**
     * Inflates a TabView, links it to this container and the given tab, builds its icon and text
     * from the tab data and appends it to the strip. The inflated root must be a TabView or the
     * cast throws.
     */
    public final void addTabView(TabData tab, boolean setSelected) {
        final TabView tabView = (TabView) inflater.inflate(2130903045, null);
        tabView.setBackgroundResource(tabBackground > 0 ? tabBackground : 2130838032);
        tabView.container = this;
        tabView.tab = tab;

        final TabData data = tabView.tab;
        final View custom = tabView.customView;

        if (custom != null) {
            tabView.removeView(custom);
            tabView.customView = null;
        }

        final Drawable icon = data.icon;
        final CharSequence label = data.label;

        // The icon view is inserted at index 0 so it comes before the text; with no icon an
        // existing view is hidden and cleared, not removed.
        if (icon != null) {
            if (tabView.iconView == null) {
                ImageView iconView = new ImageView(tabView.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                iconView.setLayoutParams(lp);
                tabView.addView(iconView, 0);
                tabView.iconView = iconView;
            }
            tabView.iconView.setImageDrawable(icon);
            tabView.iconView.setVisibility(VISIBLE);
        } else if (tabView.iconView != null) {
            tabView.iconView.setVisibility(GONE);
            tabView.iconView.setImageDrawable(null);
        }

        // The text view is created when first needed and appended after the icon; a null label
        // hides and clears an existing one.
        if (label != null) {
            if (tabView.textView == null) {
                CapitalizingTextView textView = new CapitalizingTextView(tabView.getContext(), null, android.R.attr.actionBarTabTextStyle);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp);
                tabView.addView(textView);

                tabView.textView = textView;
            }

            tabView.textView.setTextCompat(label);
            tabView.textView.setVisibility(VISIBLE);
        } else if (tabView.textView != null) {
            tabView.textView.setVisibility(GONE);
            tabView.textView.setText(null);
        }

        if (tabView.iconView != null) {
            tabView.iconView.setContentDescription("");
        }

        // A TabData not marked selected yields a disabled tab with a different text colour; a
        // selected one is enabled.
        if (data.selected == false) {
            tabView.setEnabled(false);
            if (tabView.textView != null) {
                tabView.textView.setTextColor(Color.parseColor("#3a3a3a"));
            }
        } else {
            tabView.setEnabled(true);
            if (tabView.textView != null) {
                tabView.textView.setTextColor(Color.parseColor("#3c322d"));
            }
        }

        if (tabView.textView != null) {
            // The dimension resource is returned in pixels, hence COMPLEX_UNIT_PX.
            tabView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabView.getContext().getResources().getDimension(2131361802));
        }

        tabView.setFocusable(true);
        tabView.setOnClickListener(new TabClickListener(this));

        // Width 0 with weight 1 splits the strip width evenly: three tabs in a 900-pixel strip get
        // 300 pixels each.
        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // Position is the index just taken in the strip, matching the index selectTab uses.
        tabView.setPosition(tabStrip.getChildCount() - 1);

        // Only the view's selected state is set; selectedIndex and content visibility change only
        // through selectTab.
        if (setSelected) {
            tabView.setSelected(true);
        }

        if (layoutOnChange) {
            requestLayout();
        }
    }

    /**
     * Clears the strip and resets selectedIndex to 0; the tabs' content views are not touched.
     */
    public final void removeAllTabs() {
        tabStrip.removeAllViews();
        selectedIndex = 0;

        if (layoutOnChange) {
            requestLayout();
        }
    }

    private TabView getTabView(int index) {
        return (TabView)tabStrip.getChildAt(index);
    }

    /**
     * index and selectedIndex must both name existing children, or getTabView returns null and the
     * call throws. Hiding the old content before showing the new one keeps it visible when index
     * equals selectedIndex.
     */
    public final void selectTab(int index) {
        for(int i=0; i<tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i==index);
        }

        getTabView(selectedIndex).tab.view.setVisibility(GONE);
        getTabView(index).tab.view.setVisibility(VISIBLE);

        selectedIndex = index;
    }

    public void setOnTabChangeListener(TabSelectionListener listener) {
        tabChangeListener = listener;
    }

    public final TabData newTab() {
        return new TabData(this);
    }

    /**
     * The strip's parent is this FrameLayout, so FrameLayout params are used; equal spacing
     * matches the parent width, otherwise the strip wraps its tabs.
     */
    public void setUseEqualSpacing(boolean useEqualSpacing) {
        this.equalSpacing = useEqualSpacing;

        FrameLayout.LayoutParams params;

        if (useEqualSpacing) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        tabStrip.setLayoutParams(params);
    }

    /**
     * Content starts hidden and shows only when selectTab picks this tab; returning this lets
     * calls chain.
     */
    public final TabContainerView addTab(String title, View content) {
        TabData tab = new TabData(this);
        tab.label = title;
        tab.view = content;

        content.setVisibility(GONE);
        addTabView(tab, false);

        return this;
    }

    /**
     * One tab cell: a LinearLayout holding an optional icon and text view set up by addTabView,
     * plus a link to its container for width capping.
     */
    public static class TabView extends LinearLayout {

        public TabData tab;

        public int position;

        ImageView iconView;
        CapitalizingTextView textView;
        View customView;
        TabContainerView container;

        public TabView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * Measures normally, then measures again at exactly maxTabWidth when that is positive and
         * the tab is wider: maxTabWidth 200 and a natural width of 260 give 200. container must be
         * set before the first measure.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            TabContainerView topNavView = container;
            if (topNavView.maxTabWidth > 0 && getMeasuredWidth() > topNavView.maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(topNavView.maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
