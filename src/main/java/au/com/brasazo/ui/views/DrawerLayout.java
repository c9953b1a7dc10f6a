/*
 * Support DrawerLayout subclass that only changes touch interception, so a Throwable thrown while
 * deciding whether to intercept a touch cannot escape.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout
{
	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    // Swallows errors thrown by the support DrawerLayout while intercepting touches
    @Override
	public boolean onInterceptTouchEvent (MotionEvent ev){
        boolean intercepted;

        try{
            intercepted = super.onInterceptTouchEvent (ev);
        }catch(Throwable t){
            // On a Throwable the touch is reported as not intercepted, so it carries on to the
            // children.
            intercepted = false;
            t.printStackTrace();
        }

        return intercepted;
    }
}
