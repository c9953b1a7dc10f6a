/*
 * Supplies country rows to a spinner-style widget. The open drop-down shows flag, name and dial
 * prefix, while the collapsed view shows only the flag. Both paths reuse convertView, and
 * drop-down rows keep a CountryViewHolder in the view tag so rebinding skips child lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;

public final class CountryAdapter extends ArrayAdapter<CountryInfo> {
	
	private LayoutInflater inflater;

	public CountryAdapter(Context context) {
		// Resource id 0 is passed because both view methods inflate their own layouts instead of
		// using ArrayAdapter's default one.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaptrix_phone_country_drop_list_item, parent, false);
            holder = new CountryViewHolder((byte) 0);
            holder.flag = (ImageView) convertView.findViewById(R.id.adaptrix_phone_country_flag);
            holder.name = (TextView) convertView.findViewById(R.id.adaptrix_phone_country_name);
            holder.dialCode = (TextView) convertView.findViewById(R.id.adaptrix_phone_country_dial_code);

            // Storing the holder in the tag is what lets the else branch rebind a recycled row
            // without calling findViewById again.
            convertView.setTag(holder);
        } else {
            // The cast holds only because every recycled drop-down row was inflated and tagged by
            // the branch above.
            holder = (CountryViewHolder) convertView.getTag();
        }

        CountryInfo item = getItem(position);
        // A null item leaves the recycled row showing whatever country it last displayed.
        if (item != null) {
            holder.name.setText(item.name);
            holder.dialCode.setText(item.dialPrefix);
            holder.flag.setImageResource(item.flagResId);
        }

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryInfo item = getItem(position);

		if (convertView == null) {
			// Inflated without a parent, so no layout parameters from the spinner are applied to
			// the collapsed view.
			convertView = inflater.inflate(R.layout.adaptrix_phone_country_list_item, null);
		}

		ImageView img = (ImageView) convertView.findViewById(R.id.adaptrix_phone_country_flag);
		img.setImageResource(item.flagResId);
		return convertView;
	}

}
