/*
 * Delivers disconnection questions to the disconnect fragment. It stops the progress indicator and
 * the loading state, then binds the list only when it holds at least one question. Errors go to
 * the fragment's handleError.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.ui.providers.fragments.ProviderDisconnectFragment;

import java.util.ArrayList;
import java.util.List;

public final class DisconnectQuestionsCallback implements ListCallback<BrandServiceQuestion> {
    final ProviderDisconnectFragment fragment;
    
    public DisconnectQuestionsCallback(final ProviderDisconnectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onResponse(final List<BrandServiceQuestion> response) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        this.fragment.setLoading(false);
        if (response != null && response.size() > 0) {
            // The fragment gets a new ArrayList holding the same questions, not the list passed
            // in.
            this.fragment.bindDisconnectionQuestions(new ArrayList<BrandServiceQuestion>(response));
        }
    }
    
    @Override
    public final void onError(final int line, final String sourceID, final String message) {
        this.fragment.handleError(line, sourceID, message);
    }
}
