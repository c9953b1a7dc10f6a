/*
 * A ScrollView that never takes touches away from its children, yet still feeds the down and
 * cancel events to its own scroll handling, and that consumes every touch event reaching its
 * onTouchEvent.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passing DOWN and CANCEL to super.onTouchEvent lets ScrollView's own handling see each
        // gesture start and end, while returning false keeps every event going to the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                break;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        
        new StringBuilder("onTouchEvent. action: ").append(ev.getAction());

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
