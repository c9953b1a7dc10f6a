/*
 * Declares adding and deleting a rewards membership and fetching rewards items as a list.
 */
package unnamed;

import au.com.brasazo.models.RewardsItemResponse;

import java.util.List;

public interface RewardsApi {
    Object addMembership(final Object reference, final String membershipNumber, final String program, final SuccessCallback successCallback);

    Object fetchRewardsItems(final Object reference, final ValueCallback<List<RewardsItemResponse>> listener);

    /**
     * Takes no membership number or program, unlike addMembership.
     */
    Object deleteMembership(final Object reference, final SuccessCallback listener);
}
