package unnamed;

import au.com.brasazo.models.BrandInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps the "brands" array to BrandInfo objects for fetchAllBrands.
 */
final class BrandListResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ListCallback callback;
  
  BrandListResponseHandler(BrandApiImpl paramBrandApiImpl, ListCallback paramListCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramListCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new dao();daj localJsonElement = dao.a(paramString2);
    czz localJsonMapper = new czz();
    
    ArrayList localArrayList = new ArrayList();
    // A null or non-object body, or a missing key, ends in an empty list delivered as success.
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("brands")))
    {
      dah localJsonArray = localJsonElement.h().b("brands").i();
      Iterator localIterator;
      if (localJsonArray != null) {
        for (localIterator = localJsonArray.iterator(); localIterator.hasNext();)
        {
          daj localJsonElement1 = (daj)localIterator.next();
          BrandInfo localBrandInfo = (BrandInfo)localJsonMapper.a(localJsonElement1, BrandInfo.class);
          // Mapper results are added exactly as returned; null entries are not filtered here.
          localArrayList.add(localBrandInfo);
        }
      }
    }
    callback.onResponse(localArrayList);
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    if (paramInt == 401) {
      brandService.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
