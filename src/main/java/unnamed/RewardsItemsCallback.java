package unnamed;

import au.com.brasazo.models.RewardsItemResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON array into a list of RewardsItemResponse. A non-array response gives 500; a parse
 * failure gives 520 with the raw data.
 */
final class RewardsItemsCallback implements SuccessCallback {
  final RewardsService service;
  final ValueCallback callback;

  RewardsItemsCallback(final RewardsService service, final ValueCallback callback) {
    this.service = service;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(final int statusCode, final String statusMessage, final String data) {
    final daj response;
    final czz mapper;
    final ValueCallback callback;
    final List<RewardsItemResponse> list;
    final dah array;

    try {
      new dao();
      response = dao.a(data);
      mapper = new czz();

      if (response != null && response instanceof dah) {
        callback = this.callback;
        list = new ArrayList<>();
        array = response.i();

        // A null array still sends an empty list to onResponse.
        if (array != null) {
          for (int i = 0; i < array.a(); i++)
            list.add((RewardsItemResponse) mapper.a(array.a(i), RewardsItemResponse.class));
        }

        callback.onResponse(list);
      } else
        this.callback.onError(500, "Server error.", "");
    } catch (dar e) {
      this.callback.onError(520, "JSON syntax error.", data);
    }
  }

  @Override
  public final void onError(final int statusCode, final String statusMessage, final String data) {
    // A 401 posts an UnauthorizedEvent on the service's bus instead of calling back.
    if (statusCode == 401)
      service.messageBus.post(new UnauthorizedEvent());
    else
      callback.onError(statusCode, statusMessage, data);
  }
}
