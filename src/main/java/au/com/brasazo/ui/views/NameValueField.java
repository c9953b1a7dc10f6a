/*
 * A compound LinearLayout that inflates a fixed layout into itself and writes name and value text
 * into the two TextViews it finds there by id.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brasazo.R;

public class NameValueField extends LinearLayout {

	private Context context;

	private AttributeSet attrs;

	private TextView nameView;

	public TextView valueView;

	public NameValueField(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public NameValueField(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;

		initViews();
	}

	private void initViews() {
		// With attachToRoot true, the inflated children are added directly to this view, so
		// findViewById below searches them. setName and setValue depend on this having run in the
		// constructor.
		LayoutInflater.from(context).inflate(2130903112, this, true);
		nameView = (TextView) findViewById(R.id.name);
		valueView = (TextView) findViewById(R.id.value);
	}

	public void setName(String value) {
		nameView.setText(value);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}
}
