/*
 * Sets action bar display options and the home-as-up icon through a helper object that the caller
 * keeps and passes back in. Each setter creates an ActionBarHelper from the activity when given
 * null and returns it, so later calls can reuse it. Both setters touch the ActionBar only when the
 * helper holds a homeAsUpIndicatorMethod; otherwise setHomeAsUpIcon falls back to the helper's
 * homeIconView. getHomeAsUpIndicator reads the up drawable from the activity's theme.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ActionBarCompat {

  /**
   * One-attribute array, so index 0 of the TypedArray in getHomeAsUpIndicator is
   * homeAsUpIndicator.
   */
  private static final int[] HOME_AS_UP_ATTRS = {android.R.attr.homeAsUpIndicator};

  public static Object setDisplayOptions(
      Object actionBarHelper, Activity activity, int displayOptions) {
    if (actionBarHelper == null) {
      actionBarHelper = new ActionBarHelper(activity);
    }

    ActionBarHelper helper = ((ActionBarHelper) actionBarHelper);
    if (helper.homeAsUpIndicatorMethod != null) {
      try {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayOptions(displayOptions);
        // On API level 19 and below, the subtitle is set again to its current value after the
        // display options change.
        if (Build.VERSION.SDK_INT <= 19) {
          actionBar.setSubtitle(actionBar.getSubtitle());
        }
      } catch (Exception ignored) {
      }
    }
    return actionBarHelper;
  }

  public static Object setHomeAsUpIcon(
      Object actionBarHelper, Activity activity, Drawable drawable, int contentDescRes) {
    if (actionBarHelper == null) {
      actionBarHelper = new ActionBarHelper(activity);
    }

    ActionBarHelper helper = ((ActionBarHelper) actionBarHelper);
    if (helper.homeAsUpIndicatorMethod != null) {
      try {
        ActionBar actionBar = activity.getActionBar();
        // If this reflective call throws, the content description below is not set either.
        helper.homeAsUpIndicatorMethod.invoke(actionBar, drawable);
        helper.homeDescriptionMethod.invoke(actionBar, contentDescRes);
      } catch (Exception ignored) {
      }
    } else if (helper.homeIconView != null) {
      helper.homeIconView.setImageDrawable(drawable);
    }
    return actionBarHelper;
  }

  /**
   * Returns the Drawable from the Activity Theme to be used for the "Up" icon in the
   * ActionBar.
   */
  public static Drawable getHomeAsUpIndicator(Activity activity) {
    TypedArray a = activity.obtainStyledAttributes(HOME_AS_UP_ATTRS);
    Drawable result = a.getDrawable(0);
    // The drawable is read before recycle, because the TypedArray must not be used after it is
    // recycled.
    a.recycle();
    return result;
  }
}
