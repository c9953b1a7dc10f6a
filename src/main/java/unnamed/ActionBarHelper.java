/*
 * Looks up two ActionBar methods by reflection. If either lookup fails, it instead finds the home
 * view's sibling in the activity's layout and keeps that sibling as homeIconView when it is an
 * ImageView.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

final class ActionBarHelper {
    public ImageView homeIconView;
    public Method homeAsUpIndicatorMethod, homeDescriptionMethod;
    ActionBarHelper(Activity parent) {
        try {
            // If this lookup succeeds and the next one fails, this field stays set while
            // homeDescriptionMethod stays null, and the fallback still runs.
            homeAsUpIndicatorMethod = ActionBar.class.getDeclaredMethod("setHomeAsUpIndicator", Drawable.class);
            homeDescriptionMethod = ActionBar.class.getDeclaredMethod("setHomeActionContentDescription", int.class);
        } catch (NoSuchMethodException e) {
            View home = parent.findViewById(android.R.id.home);
            ViewGroup parentView = null;
            if (home != null) {
                parentView = (ViewGroup) home.getParent();
                int childCount = parentView.getChildCount();
                // Only a parent with exactly two children is read; of those, the child whose id
                // isn't home is taken.
                if (childCount == 2) {
                    View first = parentView.getChildAt(0);
                    View second = parentView.getChildAt(1);

                    View up = first.getId() == android.R.id.home ? second : first;
                    if (up instanceof ImageView) {
                        homeIconView = (ImageView) up;
                    }
                }
            }
        }

    }
}
