/*
 * Declares the brand operations: reading brand info, services and connections; connecting a brand
 * service with answered questions; and disconnecting, renaming or suggesting brands. Each method
 * takes a reference first and returns an Object. Single results come back through a ValueCallback
 * and collections through a ListCallback.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection;
import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.models.VerificationQuestions;

import java.util.ArrayList;

public interface BrandApi {
    Object fetchBrandInfo(final Object reference, final String brandId, final ValueCallback<BrandInfo> listener);

    /**
     * Takes a list of BrandServiceQuestion, the same element type that disconnectConnection and
     * fetchDisconnectQuestions use, together with a nickName and the hasTerms and outOfChannel
     * flags.
     */
    Object connectBrandService(final Object reference, final String brandId, final String brandProductId, final ArrayList<BrandServiceQuestion> questions, final String nickName, final boolean hasTerms, final boolean outOfChannel, final ValueCallback<BrandServiceConnectionResponse> listener);

    Object fetchVerificationQuestions(final Object reference, final String brandId, final String brandProductId, final ValueCallback<VerificationQuestions> listener);

    Object fetchConnections(final Object reference, final String brandId, final ListCallback<BrandServiceConnection> listener);

    /**
     * Selects a range by offset and limit, as fetchConnectedBrands does; fetchAllBrands takes no
     * range at all.
     */
    Object fetchAvailableBrands(final Object reference, final int offset, final int limit, final ListCallback<BrandInfo> listener);

    Object fetchAllBrands(final Object reference, final ListCallback<BrandInfo> listener);

    Object fetchBrandService(final Object reference, final String brandId, final String brandProductId, final ValueCallback<BrandService> listener);

    /**
     * Suggest, disconnect, rename and the terms URL report a plain String result, not a model.
     */
    Object suggestBrand(final Object reference, final String suggestionText, final ValueCallback<String> listener);

    /**
     * Keyed by connectionId, as renameConnection is, rather than by the brand and product id pair.
     */
    Object disconnectConnection(final Object reference, final String connectionId, final ArrayList<BrandServiceQuestion> questions, final ValueCallback<String> listener);

    Object fetchDisconnectQuestions(final Object reference, final String brandId, final String brandProductId, final ListCallback<BrandServiceQuestion> listener);

    Object fetchConnectedBrands(final Object reference, final int offset, final int limit, final ListCallback<BrandInfo> listener);

    Object fetchBrandServices(final Object reference, final String brandId, final ListCallback<BrandService> listener);

    Object renameConnection(final Object reference, final String connectionId, final String nickName, final ValueCallback<String> listener);

    /**
     * Keyed by the brandId and brandProductId pair, like fetchBrandService,
     * fetchVerificationQuestions and fetchDisconnectQuestions.
     */
    Object fetchTermsUrl(final Object reference, final String brandId, final String brandProductId, final ValueCallback<String> listener);
}
