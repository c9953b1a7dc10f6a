/*
 * Turns a list response into a single-value answer: it scans the brand services for the first
 * whose brandProductId matches productId ignoring case and passes only that one on, or reports 404
 * when none matches, which includes an empty list. Errors from the list source pass through
 * unchanged.
 */
package unnamed;

import au.com.brasazo.models.BrandService;

import java.util.Iterator;
import java.util.List;

final class BrandProductMatcher implements ListCallback<BrandService> {
    final BrandRepository owner;
    final String productId;
    final ValueCallback callback;

    BrandProductMatcher(BrandRepository owner, String productId, ValueCallback callback) {
        this.owner = owner;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(List response) {
        Iterator iterator = response.iterator();
        do {
            if(!iterator.hasNext()) break;
            BrandService service = (BrandService)iterator.next();
            if(!service.brandProductId.equalsIgnoreCase(productId)) continue;
            callback.onResponse(service);
            return;
        }while(true);
        callback.onError(404, "Brand product not found", "");
    }

    @Override
    public final void onError(int code, String title, String message) {
        callback.onError(code, title, message);
    }
}
