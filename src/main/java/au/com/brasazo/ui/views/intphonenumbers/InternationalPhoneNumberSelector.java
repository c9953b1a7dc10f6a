package au.com.brasazo.ui.views.intphonenumbers;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.TreeSet;

import au.com.brasazo.R;

import unnamed.CountryAdapter;
import unnamed.CountryInfo;
import unnamed.CountryLoader;
import unnamed.CountrySelectedListener;
import unnamed.MobileNumberValidationListener;
import com.google.i18n.phonenumbers.NumberParseException;
import unnamed.PhoneInputFilter;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import unnamed.PhoneNumberFormattingWatcher;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import unnamed.PhoneTextHandler;
import unnamed.PhoneTextListener;

/**
 * A view for entering a phone number together with a country selector.
 */
public class InternationalPhoneNumberSelector extends LinearLayout {
    public EditText editText;

    public Spinner spinner;

    private PhoneNumberFormattingWatcher textWatcher;

    public PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public String numberInput;
    public CountryAdapter adapter;
    private String countryCode;
    private String phoneNumber;
    private MobileNumberValidationListener validationListener;

    protected Context context;

    public static final TreeSet<String> areaCodes = new TreeSet<>();

    static {
        areaCodes.add("204");
        areaCodes.add("236");
        areaCodes.add("249");
        areaCodes.add("250");
        areaCodes.add("289");
        areaCodes.add("306");
        areaCodes.add("343");
        areaCodes.add("365");
        areaCodes.add("387");
        areaCodes.add("403");
        areaCodes.add("416");
        areaCodes.add("418");
        areaCodes.add("431");
        areaCodes.add("437");
        areaCodes.add("438");
        areaCodes.add("450");
        areaCodes.add("506");
        areaCodes.add("514");
        areaCodes.add("519");
        areaCodes.add("548");
        areaCodes.add("579");
        areaCodes.add("581");
        areaCodes.add("587");
        areaCodes.add("604");
        areaCodes.add("613");
        areaCodes.add("639");
        areaCodes.add("647");
        areaCodes.add("672");
        areaCodes.add("705");
        areaCodes.add("709");
        areaCodes.add("742");
        areaCodes.add("778");
        areaCodes.add("780");
        areaCodes.add("782");
        areaCodes.add("807");
        areaCodes.add("819");
        areaCodes.add("825");
        areaCodes.add("867");
        areaCodes.add("873");
        areaCodes.add("902");
        areaCodes.add("905");
    }

    /**
     * Internal load country list
     */
    public SparseArray<ArrayList<CountryInfo>> regionItems = new SparseArray<>();
    protected AdapterView.OnItemSelectedListener itemSelectedListener = new CountrySelectedListener(this);

    /**
     * Callback for changes to the entered phone number text
     */
    protected PhoneTextListener textChangeCallback = new PhoneTextHandler(this);

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public PhoneNumberFormattingWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * The number given to setPhoneNumber, shown once the country list has loaded.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Builds the input hint from the region's example mobile number in national format. The region
     * code is upper-cased before the lookup. If the region has no example number, a fixed
     * placeholder is returned instead.
     */
    public String formatNationalNumber(CountryInfo country) {
        // Example mobile number for the region
        PhoneNumber sampleNum = phoneUtil.getExampleNumberForType(country.code.toUpperCase(), PhoneNumberType.MOBILE);

        // No example number: return a placeholder
        return (sampleNum == null) ? "xxx xxx xx" :
                phoneUtil.format(sampleNum, PhoneNumberFormat.NATIONAL);
    }

    /**
     * Construct new view using provided context
     *
     * @param context
     */
    public InternationalPhoneNumberSelector(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Construct new view using provided context and attributes set
     *
     * @param context
     * @param attrs
     */
    public InternationalPhoneNumberSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Construct full number to parse, combining selected country
     * calling code and user's input
     *
     * @return full number
     */
    public String composeFullNumber() {
        // Input containing a "+" anywhere is taken as already international, and the selected
        // country code is ignored. Otherwise the code is prefixed, e.g. "+61" and "412345678" give
        // "+61412345678".
        if (numberInput.contains("+"))
            return numberInput;
        return getCountryCode() + numberInput;
    }

    /**
     * Initialize view elements
     */
    private void initViews() {
        // Attaching to this view puts the layout's children under this view, and the findViewById
        // calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.view_country_spinner, this, true);

        // Set up the spinner for mobile provider selection
        spinner = (Spinner) findViewById(R.id.registration_country);
        // Field initializers run before the constructor body, so itemSelectedListener and
        // textChangeCallback already exist when initViews runs.
        spinner.setOnItemSelectedListener(itemSelectedListener);

        // Adapter that will show custom view in dropdown list
        adapter = new CountryAdapter(context);
        spinner.setAdapter(adapter);

        // Watch phone number change to validate
        editText = (EditText) findViewById(R.id.registration_number);
        textWatcher = new PhoneNumberFormattingWatcher(textChangeCallback);
        editText.addTextChangedListener(textWatcher);

        PhoneInputFilter inputFilter = new PhoneInputFilter(this);
        // setFilters replaces any filters declared in the layout, so PhoneInputFilter is the only
        // filter on this field.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Starts the country loader task.
     */
    public final void startAsyncLookup() {
        new CountryLoader(this, this.context).execute();
    }


    /**
     * Get properly formatted number from view.
     * If number formatted is invalid, return null
     * <p/>
     * It hides soft keyboard if it is shown, and sets an error if
     * the phone number is not valid for currently selected region
     *
     * @return phone number in international format, or null if invalid
     */
    public final String getVerifiedNumber() {
        // Hide the soft keyboard
        InputMethodManager inputManager =
                (InputMethodManager) editText
                        .getContext()
                        .getApplicationContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE
                        );

        // The previous error is cleared first so that a valid number leaves no stale message on
        // the field.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setError(null);

        // Check number
        final String number = buildValidNumber();

        if (number == null) {
            // Request focus and show error
            editText.requestFocus();
            // Focus is requested before setting the error so the error shows on the focused field.
            editText.setError(context.getString(R.string.invalid_phone_number));
        }

        return number;
    }

    public void setPhoneNumber(String phoneNumber) {
        // The "00" international prefix is rewritten to "+", e.g. "0061412345678" becomes
        // "+61412345678". The argument must not be null.
        if (phoneNumber.startsWith("00")) {
            phoneNumber = "+" + phoneNumber.substring(2);
        }
        // A number starting with "04" also sets the country code to "+61".
        if (phoneNumber.startsWith("04")) {
            countryCode = "+61";
        }
        this.phoneNumber = phoneNumber;
    }

    /**
     * Parses the entered number and returns it in international form
     * if it is a valid mobile number, otherwise null.
     */
    private String buildValidNumber() {
        // Returns null if numberInput is null, if parsing fails, if isValidNumber rejects the
        // number, or if its type is neither MOBILE nor FIXED_LINE_OR_MOBILE.
        String number = null;
        try {
            if (numberInput != null) {
                // Sized for "+" plus the 15 digits allowed by E.164.
                StringBuilder result = new StringBuilder(16);
                String fullNumber = composeFullNumber();
                // No default region is passed, so the composed number must carry its own leading
                // "+" and calling code. Otherwise parsing throws and the method returns null.
                PhoneNumber parsed = phoneUtil.parse(fullNumber, null);
                if(isValidNumber(parsed)) {
                    PhoneNumberType type = phoneUtil.getNumberType(parsed);

                    if (type == PhoneNumberType.MOBILE ||
                            type == PhoneNumberType.FIXED_LINE_OR_MOBILE) {
                        result.append("+");
                        result.append(parsed.getCountryCode());
                        result.append(parsed.getNationalNumber());
                        number = result.toString();
                    }
                }
            }
        } catch (NumberParseException parseException) {
        }
        return number;
    }

    private boolean isValidNumber(PhoneNumber phoneNumber) {
        // Any recognised type passes here; buildValidNumber then narrows the result to mobile
        // types.
        return phoneUtil.isValidNumber(phoneNumber);
    }

    /**
     * Reports the result only through the listener and touches no UI, unlike getVerifiedNumber.
     * With no listener set, this does nothing.
     */
    public final void validate() {
        String number = buildValidNumber();
        if (number != null) {
            if (validationListener != null) {
                validationListener.valid(number);
            }
        } else {
            if (validationListener != null) {
                validationListener.invalid();
            }
        }
    }

    public void setMobileNumberValidationLsitener(MobileNumberValidationListener listener) {
        this.validationListener = listener;
    }
}
