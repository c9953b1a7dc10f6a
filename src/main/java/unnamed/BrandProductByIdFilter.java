package unnamed;

import au.com.brasazo.models.BrandService;

import java.util.Iterator;
import java.util.List;

/**
 * The first product whose brandProductId matches ignoring case wins. With no match the callback
 * gets a 404, "Brand product not found", with an empty detail.
 */
final class BrandProductByIdFilter
  implements ListCallback<BrandService>
{
  final BrandApiImpl brandService;
  final String brandProductId;
  final ValueCallback callback;
  
  BrandProductByIdFilter(BrandApiImpl paramBrandApiImpl, String paramString, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    brandProductId = paramString;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onResponse(List<BrandService> paramList)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      BrandService localBrandService = (BrandService)localIterator.next();
      if (localBrandService.brandProductId.equalsIgnoreCase(brandProductId))
      {
        callback.onResponse(localBrandService);
        return;
      }
    }
    callback.onError(404, "Brand product not found", "");
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    // Errors from the listing pass through unchanged.
    callback.onError(paramInt, paramString1, paramString2);
  }
}
