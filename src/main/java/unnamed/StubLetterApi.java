/*
 * Letter API that returns one fixed sample letter, whose title and description repeat the same
 * phrase, and answers every mark-read request with 200 OK. Page, count and content id arguments
 * are ignored and nothing is stored, so each fetch builds an equal, new letter.
 */
package unnamed;

import au.com.brasazo.models.Letter;

import java.util.ArrayList;
import java.util.List;

public class StubLetterApi implements LetterApi {
    @Override
    public final void fetchLetters(Object ref, int page, int numLetters, ListCallback<Letter> responseListener) {
        List<Letter> letters = new ArrayList<>();
        new Letter();
        Letter letter = new Letter();

        // The title repeats the phrase nine times and the description sixteen times, which gives
        // long strings.
        letter.title = "Letter with a very long name. Letter with a very long name. " +
                "Letter with a very long name. Letter with a very long name. " +
                "Letter with a very long name. Letter with a very long name. " +
                "Letter with a very long name. Letter with a very long name. " +
                "Letter with a very long name. ";
        letter.description = "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name. " +
                "Letter with a very long name.";
        letter.dateCreated = "2013-03-01T06:50:34Z";
        letter.contentId = "456";
        letter.brandName = "Acme Telecom";
        letter.serviceName = "Welcome to Inboxly!";
        // Holds one url with rel "content". Its path names a document id that differs from the
        // letter's contentId of 456.
        List<Letter.LetterUrl> urls = new ArrayList<>();
        Letter.LetterUrl url = new Letter.LetterUrl();
        url.rel = "content";
        url.value = "/documents/Au_itQ2bQHmhHirjw3cF1g/content";
        urls.add(url);
        letter.urls = urls;


        letters.add(letter);
        responseListener.onResponse(letters);
    }

    @Override
    public final void markLetterRead(Object ref, String contentId, SuccessCallback responseListener) {
        // contentId is ignored; every call gets status 200, message OK and the same fixed body
        // string.
        responseListener.onSuccess(200, "OK", "{status: 'successful'}");
    }
}
