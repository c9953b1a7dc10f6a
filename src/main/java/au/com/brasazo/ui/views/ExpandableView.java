package au.com.brasazo.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CollapseAnimation;
import unnamed.CollapseAnimationListener;
import unnamed.ExpandAnimation;
import unnamed.ExpandableClickListener;
import unnamed.ExpandableTouchAreaRunnable;
import unnamed.OnStateChangedListener;
import unnamed.SaveStateCreator;

/**
 * A vertical section that shows or hides its content. Its title, once set, heads the section and
 * toggles it when tapped; collapsing hides every other child. A new section is expanded.
 */
public class ExpandableView extends LinearLayout
{
    public boolean expanded = true;
    private TextView title;
    private OnStateChangedListener listener;

    public ExpandableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Sets the title, adding it above the content the first time; a section with a title starts collapsed, and
     * its title opens it. A section without one always shows its content.
     */
    public void setTitle(String text)
    {
        if (title == null)
        {
            title = new TextView(getContext());
            title.setOnClickListener(new ExpandableClickListener(this));
            addView(title, 0);
            post(new ExpandableTouchAreaRunnable(this));
            setExpanded(false, false);
        }
        title.setText(text);
    }

    public void setOnStateChangeListener(OnStateChangedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows or hides the content, sliding it open or shut when animated, and tells the listener when
     * the state changes.
     */
    public void setExpanded(boolean expanded, boolean animate)
    {
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child == title)
            {
                continue;
            }
            if (animate && changed && expanded)
            {
                child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = child.getMeasuredHeight();
                child.getLayoutParams().height = 0;
                child.setVisibility(VISIBLE);
                Animation expand = new ExpandAnimation(child, height);
                expand.setDuration((int) (height / getResources().getDisplayMetrics().density));
                child.startAnimation(expand);
            }
            else if (animate && changed && child.getVisibility() == VISIBLE)
            {
                Animation collapse = new CollapseAnimation(child, child.getHeight());
                collapse.setDuration((int) (child.getHeight() / getResources().getDisplayMetrics().density));
                collapse.setAnimationListener(new CollapseAnimationListener(child));
                child.startAnimation(collapse);
            }
            else
            {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
        if (changed && listener != null)
        {
            listener.onStateChanged(this, expanded);
        }
    }

    public static void toggle(ExpandableView view)
    {
        view.setExpanded(!view.expanded, true);
    }

    /** The view that toggles the section: its title. */
    public static View getTouchTarget(ExpandableView view)
    {
        return view.title;
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        SaveState state = new SaveState(super.onSaveInstanceState());
        state.expanded = expanded;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        SaveState saved = (SaveState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setExpanded(saved.expanded, false);
    }

    /** Keeps whether the section was expanded. */
    public static class SaveState extends BaseSavedState
    {
        boolean expanded;

        SaveState(Parcelable superState)
        {
            super(superState);
        }

        public SaveState(Parcel in, byte unused)
        {
            super(in);
            expanded = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(expanded ? 1 : 0);
        }

        public static final Parcelable.Creator<SaveState> CREATOR = new SaveStateCreator();
    }
}
