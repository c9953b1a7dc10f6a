/*
 * Builds the letter requests. fetchLetters pages through the mail letters newest first, and
 * LetterListCallback parses the reply. markLetterRead sends a JSON body that sets the read flag on
 * the consumer's mailbox entry.
 */
package unnamed;

import android.net.Uri;

import au.com.brasazo.models.Letter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

import com.google.inject.Inject;

public class LetterService implements LetterApi {

	@Inject
	ApiClient apiClient;

	@Inject
	ConfigStore config;
	
	@Inject
	AuthManager authManager;
	
	@Inject
	MessageBus messageBus;
	
	/**
	 * Returns the letters for the current user
	 * @param messageQueue
	 */
	@Override
	public final void fetchLetters(Object messageQueue, int startOffset, int limit, final ListCallback<Letter> callback) {
		this.config.getDomain();
		new StringBuilder("beginGetLetters beginGetLetters(offset=").append(startOffset).append(", limit=").append(limit).append(")...");
		// Limit and offset go straight into the query; for offset 20 and limit 10 the path ends in
		// limit=10&offset=20.
		this.apiClient.executeFlaggedGet(messageQueue, this.config.getApiUrl(), "/documents/mail/letters?order=desc&sort=dateCreated&limit=" + limit + "&offset=" + startOffset, true, new LetterListCallback(this, callback));
	}
	
	/**
	 * Sets the 'read' flag on a particular letter
	 * @param messageQueue
	 * @param letterId
	 * @param callback
	 */
	@Override
	public final void markLetterRead(Object messageQueue, String letterId, SuccessCallback callback) {
		JsonElement json = new JsonObject();
		JsonObject jsonObj = (JsonObject) json;
		jsonObj.add("metadataRead", new JsonPrimitive(true));

		Gson mapper = new Gson();
		String body = mapper.toJson(json);

		// The consumer id comes from the logged-in user's profile. The letter id is URI-encoded so
		// reserved characters stay inside one path segment, and the body sent is
		// {"metadataRead":true}.
		String consumerId = this.authManager.getUserProfile().id;
		this.apiClient.executePut(messageQueue, this.config.getApiUrl(), 
				"/consumers/" + consumerId + "/mailBoxContents/" + Uri.encode(letterId), body, callback);
	}
	
}
