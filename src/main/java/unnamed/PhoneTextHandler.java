/*
 * Handles each formatted number from the watcher. It stores the number, parses the full
 * international form, and switches the selector to the country entry for the parsed dial code,
 * then revalidates.
 */
package unnamed;

import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public final class PhoneTextHandler implements PhoneTextListener {
	
	final InternationalPhoneNumberSelector selector;
	
	public PhoneTextHandler(InternationalPhoneNumberSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onNumberChanged(String number) {
		try {
			selector.numberInput = number;
			String fullString = selector.composeFullNumber();
			// There is no default region, so the composed string must carry its country code to
			// parse.
			PhoneNumber phoneNumber = selector.phoneUtil.parse(fullString, (String)null);
			Integer countryId = Integer.valueOf(phoneNumber.getCountryCode());
			ArrayList countryInfoList = (ArrayList)selector.regionItems.get(countryId);
			CountryInfo foundInfo = null;
			if (countryInfoList != null) {
				// Code 1 is shared by several entries. If the first three national digits are
				// listed in areaCodes, the entry with priority 1 is chosen. For national number
				// 4165551234 the area code checked is "416".
				if (countryId.intValue() == 1 && String.valueOf(phoneNumber.getNationalNumber()).length() >= 3) {
					String areaCode = String.valueOf(phoneNumber.getNationalNumber()).substring(0, 3);
					if (InternationalPhoneNumberSelector.areaCodes.contains(areaCode)) {
						Iterator info = countryInfoList.iterator();

						while (info.hasNext()) {
							CountryInfo c = (CountryInfo) info.next();
							if (c.priority == 1) {
								foundInfo = c;
								break;
							}
						}
					}
				}
				// Otherwise the entry with priority 0 is the default for that dial code. If there
				// is none, the country stays unchanged.
				if (foundInfo == null) {
					Iterator fallbackIterator = countryInfoList.iterator();

					while (fallbackIterator.hasNext()) {
						CountryInfo fallback = (CountryInfo) fallbackIterator.next();
						if (fallback.priority == 0) {
							foundInfo = fallback;
							break;
						}
					}
				}
			}
			if (foundInfo != null) {
				// The prefix is stored before the posted selection runs, so
				// CountrySelectedListener then compares against this prefix and, with numberInput
				// set, need not clear the typed text.
				selector.setCountryCode(foundInfo.dialPrefix);
				selector.getTextWatcher().setCountry(foundInfo.code.toUpperCase());
				final int index = foundInfo.index;
				// Posting defers the spinner change until after this text callback returns,
				// instead of selecting inside it.
				selector.spinner.post(new CountrySelectionRunnable(this, index));
			}
		} catch (NumberParseException e) {
			;
		}
		// Runs even when parsing failed, so the validity state always reflects the latest input.
		selector.validate();
	}
}
