package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.TabData;

/**
 * A single tab. container must be set before the tab is measured.
 */
public class TabContainerView$TabView extends LinearLayout {

    public TabData tab;

    public int position;

    ImageView iconView;
    CapitalizingTextView textView;
    View customView;
    TabContainerView container;

    public TabContainerView$TabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        TabContainerView topNavView = container;
        // A tab wider than maxTabWidth is measured again at exactly that width, so 320 with a
        // limit of 240 becomes 240. Zero or less means no limit.
        if (topNavView.maxTabWidth > 0 && getMeasuredWidth() > topNavView.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(topNavView.maxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
