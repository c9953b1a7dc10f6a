/*
 * Sends a share-with-provider toggle as a profile transfer. It builds a new UserProfile with the
 * current profile's fields and shareWithProvider set to the switch state. It then passes the old
 * and new models to consumerAPIClient.transferProfile.
 */
package unnamed;

import android.widget.CompoundButton;

import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

public final class ShareWithProviderListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationsFragment fragment;

	public ShareWithProviderListener(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switch changes made while enableEvents is off, such as during loading, send nothing.
		if (fragment.enableEvents) {
			UserProfile oldModel = fragment.currentUserProfile;

			// Fields not copied below keep the defaults of a new UserProfile. The addresses field
			// refers to the same list object, not a copy.
			UserProfile newModel = new UserProfile();
			newModel.id = fragment.currentUserProfile.id;
			newModel.firstName = fragment.currentUserProfile.firstName;
			newModel.lastName = fragment.currentUserProfile.lastName;
			newModel.addresses = fragment.currentUserProfile.addresses;
			newModel.email = fragment.currentUserProfile.email;
			newModel.phoneNumber = fragment.currentUserProfile.phoneNumber;
			newModel.shareWithProvider = isChecked;

			fragment.consumerAPIClient.transferProfile(fragment, oldModel, newModel, new ShareProfileCallback(this));
		}
	}
}
