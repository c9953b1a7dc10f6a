/*
 * Converts a loyalty-memberships reply into a list of RewardsItemResponse for the value callback,
 * mapping each array element with Gson. Non-array replies and JSON syntax errors become errors. A
 * 401 posts an UnauthorizedEvent on the service's message bus.
 */
package unnamed;

import au.com.brasazo.models.RewardsItemResponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

final class RewardsItemsCallback implements SuccessCallback {
  final RewardsService service;
  final ValueCallback callback;

  RewardsItemsCallback(final RewardsService service, final ValueCallback callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(final int statusCode, final String statusMessage, final String data) {
    final JsonElement response;
    final Gson mapper;
    final ValueCallback callback;
    final List<RewardsItemResponse> list;
    final JsonArray array;

    try {
      new JsonParser();
      response = JsonParser.parseString(data);
      mapper = new Gson();

      // Only a top-level array is accepted; an empty array yields an empty list.
      if (response != null && response instanceof JsonArray) {
        callback = this.callback;
        list = new ArrayList<>();
        array = response.getAsJsonArray();

        if (array != null) {
          for (int i = 0; i < array.size(); i++)
            list.add((RewardsItemResponse) mapper.fromJson(array.get(i), RewardsItemResponse.class));
        }

        callback.onResponse(list);
      } else
        this.callback.onError(500, "Server error.", "");
    } catch (JsonSyntaxException e) {
      // Malformed JSON is reported as 520, with the raw text kept as data.
      this.callback.onError(520, "JSON syntax error.", data);
    }
  }

  @Override
  public final void onError(final int statusCode, final String statusMessage, final String data) {
    if (statusCode == 401)
      service.messageBus.post(new UnauthorizedEvent());
    else
      callback.onError(statusCode, statusMessage, data);
  }
}
