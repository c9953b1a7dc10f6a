/*
 * Builds one country entry from a comma-separated record: name, code, numeric dial code and
 * optional priority, plus a flag drawable looked up from the record's position.
 */
package unnamed;

import android.content.Context;

public final class CountryInfo {
	
	String name;
	public String code;
	int dialCode;
	String dialPrefix;
	int priority;
	int flagResId;
	int index;

	public CountryInfo(Context context, String input, int index) {
		// Fields 0 to 2 are required, and a non-numeric dial code throws. For example, "X,YY,61"
		// gives dialPrefix "+61" with priority left at 0.
		String[] countryMetadata = input.split(",");
		
		this.index = index;
		name = countryMetadata[0];
		code = countryMetadata[1];
		dialCode = Integer.parseInt(countryMetadata[2]);
		dialPrefix = "+" + countryMetadata[2];
		if (countryMetadata.length > 3) {
			priority = Integer.parseInt(countryMetadata[3]);
		}
		// Index 7 gives the name "f007"; getIdentifier returns 0 when no drawable has that name.
		String format = String.format("f%03d", index);
		flagResId = context.getApplicationContext().getResources().getIdentifier(format, "drawable", context.getApplicationContext().getPackageName());
	}

}
