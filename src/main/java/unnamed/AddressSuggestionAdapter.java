/*
 * Feeds a list of AddressSuggestion objects to a list or dropdown, one row per suggestion, showing
 * its user address as a single comma-separated line. getCount, getItem and getView all read the
 * list passed to the constructor, so changes to that list show up once the adapter is notified of
 * them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.models.AddressSuggestion;

import java.util.Hashtable;
import java.util.List;

public final class AddressSuggestionAdapter extends ArrayAdapter {
    private int layoutResId;
    public final List<AddressSuggestion> suggestions;
    private LayoutInflater inflater;
    private Hashtable<String, AddressSuggestion> cache;

    public AddressSuggestionAdapter(Context context, List<AddressSuggestion> suggestions) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        this.layoutResId = 0;
        this.suggestions = suggestions;
        this.layoutResId = android.R.layout.simple_dropdown_item_1line;
        this.cache = new Hashtable<>();
        this.inflater = LayoutInflater.from(context);
    }

    public final View getView(int pos, View reusableView, ViewGroup parent) {
        if(reusableView == null) {
            // A row is inflated only when no view is offered for reuse. The root of this layout
            // must be a TextView, since the view is cast to one below. Width fills the parent (-1)
            // and height wraps the content (-2).
            reusableView = this.inflater.inflate(2130903047, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
            reusableView.setLayoutParams(params);
        }

        AddressSuggestion suggestion = this.getSuggestion(pos);
        // Joins the four fields in the order address line, city, state, zip, so fields A, B, C, D
        // give "A, B, C, D". A null field prints as "null".
        String addressString = String.format("%s, %s, %s, %s", new Object[]{suggestion.userAddress.addressLine1, suggestion.userAddress.city, suggestion.userAddress.state, suggestion.userAddress.zip});
        ((TextView)reusableView).setText(addressString);
        return reusableView;
    }

    public final AddressSuggestion getSuggestion(int index) {
        return this.suggestions.get(index);
    }

    public final int getCount() {
        return this.suggestions.size();
    }

    public final Object getItem(int pos) {
        return this.getSuggestion(pos);
    }
}
