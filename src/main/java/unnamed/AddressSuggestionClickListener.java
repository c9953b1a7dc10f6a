/*
 * Applies the address suggestion picked from InfoFragment's suggestions list: it fills the address
 * field, stores the address to save, stops the field's loading state and calls activateCAB.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.models.AddressSuggestion;
import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class AddressSuggestionClickListener implements AdapterView.OnItemClickListener {

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // A null suggestion at this position makes the click a no-op.
        AddressSuggestion suggestion = fragment.suggestionsAdapter.getSuggestion(position);
        if(suggestion != null) {
            this.fragment.addressText.setText(String.format("%s, %s, %s, %s", new Object[]{suggestion.userAddress.addressLine1, suggestion.userAddress.city, suggestion.userAddress.state, suggestion.userAddress.zip}));
            this.fragment.addressToSave = suggestion.userAddress;
            this.fragment.addressText.setLoading(false);
            this.fragment.activateCAB();
        }
        
        return;
    }

    public AddressSuggestionClickListener(InfoFragment fragment)
    {
        this.fragment = fragment;
    }

    final InfoFragment fragment;
}
