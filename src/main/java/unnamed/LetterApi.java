/*
 * Declares fetching Letter lists and marking a single letter as read by its id.
 */
package unnamed;

import au.com.brasazo.models.Letter;

public interface LetterApi {
    void fetchLetters(Object reference, int i, int i2, ListCallback<Letter> listener);

    void markLetterRead(Object reference, String letterId, SuccessCallback successCallback);
}
