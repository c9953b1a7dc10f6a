/*
 * A compound view that inflates the EULA layout into itself and exposes its text and checkbox.
 * Callers attach listeners, set the check state and call checkAccepted, which throws an
 * EulaException carrying this view when the box is unchecked. showDialog is a static helper that
 * passes the eula and eula_summary strings to an info dialog.
 */
package au.com.brasazo.ui.views.eula;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brasazo.R;
import unnamed.DialogUtils;
import unnamed.EulaException;

public class EULAView extends LinearLayout {

    CheckBox checkBox;
    public TextView textView;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setOnTextClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    private void inflateLayout(Context context) {
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached as children of this view, so the findViewById calls below search
        // it; both constructors call this, so the checkbox and text exist before any setter runs.
        inflater.inflate(R.layout.eula, this);
        textView = (TextView)findViewById(R.id.id_text);
        checkBox = (CheckBox)findViewById(R.id.id_checkbox);


    }

    public EULAView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public EULAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setChecked(boolean b) {
        checkBox.setChecked(b);
    }

    public static void showDialog(FragmentActivity activity) {
        DialogUtils.showInfoDialog(activity, activity.getString(R.string.eula), activity.getString(R.string.eula_summary), null);
    }

    public final void checkAccepted() throws EulaException {
        if (!checkBox.isChecked())
            throw new EulaException(this);
    }

}
