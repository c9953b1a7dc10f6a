package unnamed;

import au.com.brasazo.models.Folder;

import com.google.inject.Inject;

public class FolderService implements FolderApi {

	@Inject
	ApiClient apiClient;
	@Inject
	ConfigStore config;
	@Inject
	MessageBus messageBus;
	
	/**
	 * Looks up the list of folders.
	 * @param messageQueue
	 */
	@Override
	public final void fetchFolders(Object messageQueue, final ListCallback<Folder> callback) {
		// Requests /folders under the session base. FolderListResponseHandler parses, filters and sorts
		// the result.
		this.apiClient.executeFlaggedGet(messageQueue, this.config.getApiUrl(), "/folders", true, new FolderListResponseHandler(this, callback));
	}

}
