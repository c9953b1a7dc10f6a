/*
 * Wraps Google Play Services availability checks. getCount returns the availability status code
 * for the app context, and isSelected tells whether a given code is one the user can resolve.
 */
package unnamed;

import android.app.Application;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PlayServicesChecker implements ItemSelection {
  @Inject
  Application appContext;

  @Override
  public final int getCount() {
    return GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
  }

  @Override
  public final boolean isSelected(int recoveryCode) {
    return GooglePlayServicesUtil.isUserRecoverableError(recoveryCode);
  }
}
