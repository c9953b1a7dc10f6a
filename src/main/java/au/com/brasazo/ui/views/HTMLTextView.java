/*
 * Text view that re-parses its current text as HTML and makes links in it clickable. The one- and
 * two-argument constructors convert text from XML; the three-argument one keeps plain text.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTMLTextView extends TextView {

    public HTMLTextView(Context context) {
        super(context);
        applyHtml();
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyHtml();
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Renders the current text as HTML with clickable links
    private void applyHtml()
    {
        setText (Html.fromHtml(getText().toString()));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

}
