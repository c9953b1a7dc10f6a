package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps the "disconnectQuestions" array for fetchServiceQuestions. A missing key or a non-object
 * body gives an empty list, delivered as success.
 */
final class DisconnectQuestionsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ListCallback callback;
  
  DisconnectQuestionsResponseHandler(BrandApiImpl paramBrandApiImpl, ListCallback paramListCallback)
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
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("disconnectQuestions")))
    {
      dah localJsonArray = localJsonElement.h().b("disconnectQuestions").i();
      Iterator localIterator;
      if (localJsonArray != null) {
        for (localIterator = localJsonArray.iterator(); localIterator.hasNext();)
        {
          daj localJsonElement1 = (daj)localIterator.next();
          BrandServiceQuestion localBrandServiceQuestion = (BrandServiceQuestion)localJsonMapper.a(localJsonElement1, BrandServiceQuestion.class);
          // Entries are added exactly as the mapper returns them, with no null check.
          localArrayList.add(localBrandServiceQuestion);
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
