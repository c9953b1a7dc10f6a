package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * This class is necessary because some versions of android
 * on some devices dont render textAllCaps in the TextView,
 * so you only get the lower case you entered.  Other devices fully
 * honor this
 *
 */
public class CapitalizingTextView extends TextView
{
    /**
     * Below API 14 the text is uppercased by hand. From 14 it is passed through unchanged.
     */
    private static final boolean needsCompatUpper = android.os.Build.VERSION.SDK_INT < 14;

    // Use the locale upper because its better - ie if an 'I' occurs then it always capital regardless of Locale
    private static final boolean supportsLocaleUpper = android.os.Build.VERSION.SDK_INT >= 9;

    private static final int[] TEXT_ALL_CAPS_ATTRS =
    { android.R.attr.textAllCaps };

    private boolean allCaps;

    public CapitalizingTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CapitalizingTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a =
            context.obtainStyledAttributes(attrs, TEXT_ALL_CAPS_ATTRS, defStyle, 0);
        // allCaps defaults to true when the attribute is absent.
        this.allCaps = a.getBoolean(0, true);
        a.recycle();
    }

    public void setTextCompat(CharSequence text)
    {
        // Null text and non-caps views go straight to setText unchanged.
        if (needsCompatUpper && this.allCaps && text != null)
        {
            if (supportsLocaleUpper)
            {
                try
                {
                    // Locale.ROOT keeps the result independent of the device locale, e.g. no
                    // Turkish dotted capital I.
                    setText(text.toString().toUpperCase(Locale.ROOT));
                }
                catch(NoSuchFieldError e)
                {
                    // Fallback
                    setText(text.toString().toUpperCase());
                }

            }
            else
            {
                // Uses the default locale, so the output can vary by device language.
                setText(text.toString().toUpperCase());
            }
        }
        else
        {
            setText(text);
        }
    }
}
