package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.models.VerificationQuestions;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds a VerificationQuestions from an object body: an optional "billtooltip-img" plus the
 * "verificationQuestions" list.
 */
final class VerificationQuestionsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  VerificationQuestionsResponseHandler(BrandApiImpl paramBrandApiImpl, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new dao();daj localJsonElement = dao.a(paramString2);
    czz localJsonMapper = new czz();
    ArrayList<BrandServiceQuestion> localArrayList = new ArrayList<>();
    
    VerificationQuestions localVerificationQuestions = new VerificationQuestions();
    // tooltipImage is set only when the key is present; otherwise it keeps the value it was
    // constructed with.
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("billtooltip-img"))) {
      localVerificationQuestions.tooltipImage = localJsonElement.h().b("billtooltip-img").c();
    }
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("verificationQuestions")))
    {
      dah localJsonArray = localJsonElement.h().b("verificationQuestions").i();
      if (localJsonArray != null) {
        for (Iterator localIterator = localJsonArray.iterator(); localIterator.hasNext();) {
          localArrayList.add((BrandServiceQuestion)localJsonMapper.a((daj)localIterator.next(), BrandServiceQuestion.class));
        }
      }
    }
    // questionList is always set. It is empty when the key is absent, so callers always get a
    // list.
    localVerificationQuestions.questionList = localArrayList;
    callback.onResponse(localVerificationQuestions);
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
