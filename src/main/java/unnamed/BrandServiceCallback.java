/*
 * Starts the verify-identity load: the fetched BrandService is stored on the fragment, a page load
 * is tracked, then verification questions are requested with a VerificationQuestionsCallback that
 * reaches the fragment through this object; errors go to handleError.
 */
package unnamed;

import au.com.brasazo.models.BrandService;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class BrandServiceCallback implements ValueCallback {

    @Override
    public final void onResponse(Object o /*actually BrandService*/) {
        this.fragment.mBrandService = (BrandService)o;
        this.fragment.trackOmniturePageLoad();
        // Chained here so mBrandService is set before the questions flow continues;
        // VerifyIdentityDialogListener later reads its brandProductName.
        fragment.brandClient.fetchVerificationQuestions(this, fragment.brandId, fragment.brandProductId, new VerificationQuestionsCallback(this));
    }

    @Override
    public final void onError(int responseCode, String errorTag, String errorMessage) {
        fragment.handleError(responseCode, errorTag, errorMessage);
    }

    public BrandServiceCallback(ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    final ProviderVerifyIdentityFragment fragment;
}
