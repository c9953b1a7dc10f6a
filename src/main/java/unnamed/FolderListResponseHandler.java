/*
 * Turns a folder-list JSON reply into Folder objects and drops any folder named "All Documents".
 * The rest are sorted with FolderComparator and merged with the "None" and "Create new" entries
 * through ListMergeUtils, and the result goes to the ListCallback. On error, a 401 also posts an
 * UnauthorizedEvent, and every error is forwarded to the callback.
 */
package unnamed;

import au.com.brasazo.models.Folder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class FolderListResponseHandler implements SuccessCallback {
	FolderListResponseHandler(FolderService instance, ListCallback callback) {
		this.outer = instance;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String statusLine, String jsonUnused) {
			JsonParser parser = new JsonParser();
			String json2 = jsonUnused;
			JsonElement element = parser.parse(json2);
			Gson mapper = new Gson();
			List<Folder> foldersTemp = new ArrayList<Folder>();
			JsonArray array = null;
			// A reply that is not a JSON array leaves the folder list empty, but sorting, merging
			// and onResponse still run.
			if ((element != null) && (element instanceof JsonArray)) {
				array = element.getAsJsonArray();
				Iterator<JsonElement> iterator = array.iterator();
				while (iterator.hasNext()) {
					JsonElement arrayElement = iterator.next();
					Folder tempFolder = mapper.fromJson(arrayElement, Folder.class);
					if ("All Documents".equals(tempFolder.getName()))
						continue;
					foldersTemp.add(tempFolder);
				}
			}
			List<String> specialFolders = new ArrayList<String>();
			specialFolders.add("None");
			specialFolders.add("Create new");
			Collections.sort(foldersTemp, new FolderComparator());
			List<Folder> folders = ListMergeUtils.merge(foldersTemp, specialFolders);
			this.callback.onResponse(folders);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onError(int code, String message, String body) {
		// The error still reaches the callback after the 401 event is posted, unlike the letter
		// and document wrappers, which stop at the event.
		if (code == 401) {
			this.outer.messageBus.post(new UnauthorizedEvent());
		}
		this.callback.onError(code, message, body);
	}
	
	final FolderService outer;
	@SuppressWarnings("rawtypes")
	final ListCallback callback;
}
