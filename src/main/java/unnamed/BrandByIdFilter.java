package unnamed;

import au.com.brasazo.models.BrandInfo;

import java.util.Iterator;
import java.util.List;

/**
 * The first brand whose id matches ignoring case wins. With no match the callback gets a 404 with
 * "Brand not found." in both message fields.
 */
final class BrandByIdFilter
  implements ListCallback<BrandInfo>
{
  final BrandApiImpl brandService;
  final String brandId;
  final ValueCallback callback;
  
  BrandByIdFilter(BrandApiImpl paramBrandApiImpl, String paramString, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    brandId = paramString;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onResponse(List<BrandInfo> paramList)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      BrandInfo localBrandInfo = (BrandInfo)localIterator.next();
      if (localBrandInfo.brandId.equalsIgnoreCase(brandId))
      {
        callback.onResponse(localBrandInfo);
        return;
      }
    }
    callback.onError(404, "Brand not found.", "Brand not found.");
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    // Errors from the listing pass through unchanged.
    callback.onError(paramInt, paramString1, paramString2);
  }
}
