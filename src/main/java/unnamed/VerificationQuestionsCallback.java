/*
 * Second step of the verify-identity load started by BrandServiceCallback: a non-empty question
 * list is bound to the fragment, otherwise the service connection request is submitted straight
 * away; errors go to handleError.
 */
package unnamed;

import au.com.brasazo.models.VerificationQuestions;

import java.util.ArrayList;

final class VerificationQuestionsCallback implements ValueCallback {

    public final void onResponse(Object o /*actually VerificationQuestions*/) {
        VerificationQuestions verificationQuestions = (VerificationQuestions)o;
        if(verificationQuestions != null && verificationQuestions.questionList != null && verificationQuestions.questionList.size() > 0) {
            // The list is copied into a new ArrayList before binding, so the fragment holds a list
            // separate from the model's.
            parent.fragment.bindVerificationQuestions(verificationQuestions.tooltipImage, new ArrayList(verificationQuestions.questionList));
        } else {
            parent.fragment.submitServiceConnectionRequest();
        }

        return;
    }

    public final void onError(int responseCode, String errorTag, String errorMessage) {
        parent.fragment.handleError(responseCode, errorTag, errorMessage);
    }

    VerificationQuestionsCallback(BrandServiceCallback parent) {
        this.parent = parent;
    }

    final BrandServiceCallback parent;
}
