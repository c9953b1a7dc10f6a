/*
 * Letter API that always hands back an empty letter list, whatever page or count is asked for. Its
 * markLetterRead does nothing and never calls its listener.
 */
package unnamed;

import au.com.brasazo.models.Letter;

import java.util.ArrayList;

public class EmptyLetterApi implements LetterApi {
    @Override
    public final void fetchLetters(Object ref, int page, int numLetters, ListCallback<Letter> responseListener) {
        responseListener.onResponse(new ArrayList<Letter>());
    }

    @Override
    public final void markLetterRead(Object ref, String contentId, SuccessCallback responseListener) {

    }
}
