/*
 * Streams a letter-list JSON reply into Letter objects and passes them to the ListCallback,
 * turning read failures into a 500 error. A 401 from the request posts an UnauthorizedEvent and
 * does not reach the callback.
 */
package unnamed;

import au.com.brasazo.models.Letter;

import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

final class LetterListCallback implements SuccessCallback {
	LetterListCallback(LetterService instance, ListCallback callback) {
		this.outer = instance;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int code, String message, String jsonUnused) {
		JsonReader reader = null;
		InputStream in = null;
		Gson mapper = new Gson();
		List<Letter> letters = new ArrayList<Letter>();
		try {
	        // Start processing the JSON object
			in = new BufferedInputStream(new ByteArrayInputStream(jsonUnused.getBytes("UTF-8")));
	        reader = new JsonReader(new InputStreamReader(in));
	 
	        // Expects an object whose first member holds the letter array and which then has
	        // exactly three more members, each skipped by value; member count and order must
	        // match.
	        reader.beginObject();
	        reader.nextName();
	        reader.beginArray();
	        while (reader.hasNext()) {
	        	// Gson binds one array element at a time straight from the reader, so no full JSON
	        	// tree is built first.
	        	Letter tempLetter = mapper.fromJson(reader, Letter.class);
	        	letters.add(tempLetter);
			}
	        reader.endArray();
	        
	        // Misc. fields
	        reader.nextName();
	        reader.skipValue();
	        reader.nextName();
	        reader.skipValue();
	        reader.nextName();
	        reader.skipValue();
	        reader.endObject();
	        this.outer.config.getDomain();
	        new StringBuilder("Got ").append(letters.size()).append(" letters.");
	        // The list is delivered only after the whole object, up to endObject, has been read,
	        // so a read error midway never hands over a partial list.
	        this.callback.onResponse(letters);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException error) {
    		this.callback.onError(500, "Error reading letters list: "+error.getMessage(), "");
    	} finally {
    		// Closing the JsonReader also closes the reader and stream it wraps; failures while
    		// closing are ignored.
    		try {
				if (reader != null) {
					reader.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {}
    	}
	}

	@Override
	public final void onError(int statusCode, String statusLine, String errorText) {
		if (statusCode == 401) {
			this.outer.messageBus.post(new UnauthorizedEvent());
		} else {
			this.callback.onError(statusCode, statusLine, errorText);
		}
	}
	
	final LetterService outer;
	@SuppressWarnings("rawtypes")
	final ListCallback callback;
}
