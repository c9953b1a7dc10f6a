/*
 * Receives the user profile for InfoFragment. A response is cast to UserProfile and bound to the
 * screen through bindResponse. Any error, whatever its status, shows the fragment's error view.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class ProfileResponseListener implements ValueCallback {
	final InfoFragment fragment;

	public ProfileResponseListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		fragment.bindResponse((UserProfile) response);
	}

	@Override
	public final void onError(int statusCode, String message, String errorBody) {
		fragment.showError();
	}
}
