/*
 * Picks one BrandInfo out of a brand list for fetchBrandInfo. The first brand whose brandId equals
 * the wanted id, ignoring case, goes to the ValueCallback. No match gives onError 404 "Brand not
 * found.", and list errors pass through unchanged.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;

import java.util.Iterator;
import java.util.List;

final class BrandByIdFilter
  implements ListCallback<BrandInfo>
{
  final BrandApiImpl brandService;
  final String brandId;
  final ValueCallback callback;
  
  BrandByIdFilter(BrandApiImpl api, String id, ValueCallback listener)
  {
    brandService = api;
    brandId = id;
    callback = listener;
  }
  
  @Override
  public final void onResponse(List<BrandInfo> brands)
  {
    Iterator brandIterator = brands.iterator();
    while (brandIterator.hasNext())
    {
      BrandInfo brand = (BrandInfo)brandIterator.next();
      if (brand.brandId.equalsIgnoreCase(brandId))
      {
        callback.onResponse(brand);
        return;
      }
    }
    // An empty list comes straight here as well.
    callback.onError(404, "Brand not found.", "Brand not found.");
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String errorBody)
  {
    callback.onError(statusCode, statusMessage, errorBody);
  }
}
