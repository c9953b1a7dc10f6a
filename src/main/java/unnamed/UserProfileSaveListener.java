/*
 * Receives a profile save's result: the saved profile, or the status, message and error body.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

public interface UserProfileSaveListener {
     void onSaveSuccess(UserProfile userProfile);
    void onSaveFailure(int statusCode, String statusMessage, String errorBody);
}
