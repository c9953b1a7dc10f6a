/*
 * Picks one BrandService out of the product list for fetchBrandService. The first product whose
 * brandProductId matches, ignoring case, goes to the ValueCallback. No match, including an empty
 * list, gives onError 404 "Brand product not found" with an empty body, and list errors pass
 * through unchanged.
 */
package unnamed;

import au.com.brasazo.models.BrandService;

import java.util.Iterator;
import java.util.List;

final class BrandProductByIdFilter
  implements ListCallback<BrandService>
{
  final BrandApiImpl brandService;
  final String brandProductId;
  final ValueCallback callback;
  
  BrandProductByIdFilter(BrandApiImpl api, String productId, ValueCallback listener)
  {
    brandService = api;
    brandProductId = productId;
    callback = listener;
  }
  
  @Override
  public final void onResponse(List<BrandService> products)
  {
    Iterator productIterator = products.iterator();
    while (productIterator.hasNext())
    {
      BrandService product = (BrandService)productIterator.next();
      if (product.brandProductId.equalsIgnoreCase(brandProductId))
      {
        callback.onResponse(product);
        return;
      }
    }
    callback.onError(404, "Brand product not found", "");
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String errorBody)
  {
    callback.onError(statusCode, statusMessage, errorBody);
  }
}
