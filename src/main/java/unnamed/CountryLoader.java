package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads the country list on a background thread. It then fills the adapter and applies the default
 * selection and any saved number on the UI thread.
 */
public final class CountryLoader extends AsyncTask {
	
	final InternationalPhoneNumberSelector selector;
	private Context context;
	private int selectedIndex = -1;
	
	public CountryLoader(InternationalPhoneNumberSelector selector, Context context) {
		this.selector = selector;
		this.context = context;
	}

	/**
	 * Override this method to perform a computation on a background thread. The specified parameters are the parameters passed to
	 * {@link #execute} by the caller of this task.
	 * <p/>
	 * This method can call {@link #publishProgress} to publish updates on the UI thread.
	 *
	 * @param params The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		return this.loadCountries();
	}

	/**
	 * <p>Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned by {@link #doInBackground}.</p>
	 * <p/>
	 * <p>This method won't be invoked if the task was cancelled.</p>
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList countries = (ArrayList)result;
		// regionItems was filled during background loading. The adapter itself is touched only
		// here, on the UI thread.
		this.selector.adapter.addAll(countries);
		// selectedIndex stays -1 when no default was found. Index 0 is skipped as well.
		if (this.selectedIndex > 0) {
			this.selector.spinner.setSelection(this.selectedIndex);
		}

		// The saved number is set only after the list and regionItems are filled.
		if (this.selector.getPhoneNumber() != null) {
			this.selector.editText.setText(this.selector.getPhoneNumber());
		}
	}

	private ArrayList<CountryInfo> loadCountries() {
		// The capacity is only a sizing hint. The number of lines in the file decides the size.
		ArrayList result = new ArrayList(233);
		BufferedReader reader = null;

		try {
			InputStream stream = this.context.getApplicationContext().getAssets().open("countries.dat");
			reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			int index = 0;

			String line;
			while ((line = reader.readLine()) != null) {
				// A line's position in the file becomes the country's index. It serves both as the
				// spinner position and in the flag drawable name.
				CountryInfo info = new CountryInfo(this.context, line, index++);
				result.add(info);

				// Groups entries by numeric dial code. Several countries can share one code and
				// are told apart by priority.
				ArrayList list = selector.regionItems.get(info.dialCode);
				if (list == null) {
					list = new ArrayList();
					selector.regionItems.put(info.dialCode, list);
				}

				list.add(info);
			}
		} catch (IOException e) {
			// A read failure keeps the countries read so far.
			;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					;
				}
			}

		}

		Context context = this.context;
		TelephonyManager telephonyManager = null;
		// The line number is read only with READ_PHONE_STATE granted. Without it, the region comes
		// from the locale.
		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
			telephonyManager = (TelephonyManager) context.getSystemService("phone");
		}
		String number = null;
		if (telephonyManager != null) {
			String line1Number = telephonyManager.getLine1Number();
			// Empty or all-zero numbers are ignored. formatNumber yields a region code, not a
			// formatted number.
			if (!TextUtils.isEmpty(line1Number) && !line1Number.matches("^0*$")) {
				number = PhoneNumberHelper.formatNumber(line1Number);
			}
		}
		// Fallbacks in order: the network country, then the configured locale's country.
		if (number == null) {
			if (telephonyManager != null) {
				number = telephonyManager.getNetworkCountryIso();
			}
			if (StringUtils.isEmpty(number)) {
				number = context.getResources().getConfiguration().locale.getCountry();
			}
		}
		if (number != null) {
			// Region codes are upper case, so "au" becomes "AU".
			number = number.toUpperCase();
		}

		String deviceNumber = number;
		// deviceNumber holds a region code here.
		int countryCode = this.selector.phoneUtil.getCountryCodeForRegion(deviceNumber);
		ArrayList matches = this.selector.regionItems.get(countryCode);
		if (matches != null) {
			Iterator i = matches.iterator();

			while (i.hasNext()) {
				CountryInfo countryInfo = (CountryInfo)i.next();
				// The priority-0 entry is the default for a shared dial code.
				if (countryInfo.priority == 0) {
					this.selectedIndex = countryInfo.index;
					break;
				}
			}
		}

		return result;
	}
}
