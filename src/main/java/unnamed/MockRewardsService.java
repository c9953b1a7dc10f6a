package unnamed;

import au.com.brasazo.models.RewardsItemResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MockRewardsService implements RewardsApi {
    public boolean useMockRewards = false;
    private RewardsApi delegate;

    @Override
    public final Object fetchRewardsItems(Object reference, ValueCallback<List<RewardsItemResponse>> result) {
        // A non-null reference from the delegate ends the call here, and the local callback is
        // skipped, so only the delegate decides whether result is called.
        if (delegate != null) {
            Object delegateReference = delegate.fetchRewardsItems(reference, result);
            if (delegateReference != null) {
                reference = delegateReference;
                return reference;
            }
        }
        List<RewardsItemResponse> items = new ArrayList<>();
        // The sample membership is added only when useMockRewards is false; when it is true, the
        // callback gets an empty list.
        if (!useMockRewards) {
            JsonElement json = new JsonParser().parse("[{\"id\":\"411D8644-2B1C-487B-B07B-376001B21EF4\",\"program\":\"velocity\",\"membershipnumber\":\"6447731164\",\"date_added\":\"2014-11-19T11:55:55Z\"}]");
            Gson mapper = new Gson();
            JsonArray array = json.getAsJsonArray();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each array element is mapped to RewardsItemResponse separately with Gson.
                    items.add(mapper.fromJson(array.get(i), RewardsItemResponse.class));
                }
            }
        }
        // Reached whenever the delegate is absent or returned null, so result is called here even
        // if the delegate already called it.
        result.onResponse(items);
        return reference;
    }

    @Override
    public final Object deleteMembership(Object payload, SuccessCallback callback) {
        // Always reports 200 "OK" with an empty detail and returns the payload unchanged.
        callback.onSuccess(200, "OK", "");
        return payload;
    }

    @Override
    public final Object addMembership(Object reference, String membershipNumber, String program, SuccessCallback result) {
        if (delegate != null) {
            Object delegateReference = delegate.addMembership(reference, membershipNumber, program, result);
            if (delegateReference != null) {
                reference = delegateReference;
            }
        }
        // Without a delegate, the success callback is never called and the reference is returned
        // as given.
        return reference;
    }
}
