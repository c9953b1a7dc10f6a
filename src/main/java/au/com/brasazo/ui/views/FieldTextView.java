/*
 * Labelled text field: inflates a layout holding a label and an EditText, configures them from
 * styled attributes and takes the EditText's text, focus, click and key callbacks. Text-change
 * callbacks reach registered TextWatchers only when the text differs from the last value that
 * callback saw. On each text change the text is measured and the container switches between label
 * and text side by side on one line, or stacked when the text is too wide. Clicking anywhere
 * focuses the EditText and shows the keyboard; Enter moves focus to the next-focus-down view or
 * hides the keyboard.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import au.com.brasazo.R;

import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.SetTextRunnable;
import unnamed.StringUtils;
import unnamed.StyleableAttrIds;

public class FieldTextView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
	public EditText	editText;
	private TextView label;
	private View	editContainer;

	private String		labelText;
	private String		text;
	private String		hint;
	private float		editTextSize, labelTextSize;
	private int			labelColor;
	private int			hintColor;
	private int			minLines;
	private boolean		editable = true;

	/**
	 * Each of the three callbacks keeps its own last value, so repeated calls with unchanged text
	 * are filtered separately.
	 */
	private String		lastEditedText;
	private String		lastChangedText;
	private String		lastBeforeText;
	// default layout resource
	private int			layoutResId = 2130903090;
	/**
	 * Created in initViews; it stays null when context is null, because initViews returns early.
	 */
	private List<TextWatcher> textWatchers;
    private Context context;
    private AttributeSet attrs;
    private int inputType = InputType.TYPE_CLASS_TEXT;

	private LinearLayout container;

    private Boolean focusable = true;

	/**
	 * Static route into the private layout adjustment, for callers outside this class.
	 */
	public static void updateLayoutFor(FieldTextView itemView, String text) {
		itemView.adjustLayoutForText(text);
	}

	public FieldTextView(Context context) {
		// attrs stays null here, so the attribute loop reads nothing and the field defaults apply.
		super(context, null);
        this.context = context;
        initViews();
	}

	public FieldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initViews();
	}

	public FieldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initViews();
	}

    private void initViews ()
	{
        if (context == null)
            return;

        textWatchers = new ArrayList<>();

        // The switch cases are indexes into StyleableAttrIds.FieldTextView; index 1 has no case
        // and is ignored like any unknown index.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrIds.FieldTextView);
        if (styledAttrs != null)
        {
            int attrCount = styledAttrs.getIndexCount();
            int attrIndex;
            for (int i = 0; i < attrCount; i++)
            {
                attrIndex = styledAttrs.getIndex(i);

                switch (attrIndex)
                {
                    case 0:
                        labelText = styledAttrs.getString(attrIndex);
                        break;
                    case 2:
                        editable = styledAttrs.getBoolean(attrIndex, true);
                        break;
                    case 3:
                        hint = styledAttrs.getString(attrIndex);
                        break;
                    case 4:
                        // The pixel size goes through spToPx before setTextSize uses it; when the
                        // attribute is absent, editTextSize stays 0.
                        editTextSize = spToPx(styledAttrs.getDimensionPixelSize(attrIndex, 12));
                        break;
                    case 5:
                        labelTextSize = spToPx(styledAttrs.getDimensionPixelSize(attrIndex, 12));
                        break;
                    case 6:
                        labelColor = styledAttrs.getColor(attrIndex, context.getResources().getColor(android.R.color.black));
                        break;
					case 7:
						hintColor = styledAttrs.getColor(attrIndex, context.getResources().getColor(android.R.color.darker_gray));
						break;
                    case 8:
                        String inputTypeString = styledAttrs.getString(attrIndex);
                        // The value is compared in lower case, and any value not listed falls back
                        // to plain text.
                        inputType = inputTypeString.toLowerCase().equals("textpersonname")
								? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
								: inputTypeString.toLowerCase().equals("textemailaddress")
								? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
								: inputTypeString.toLowerCase().equals("textphonenumber")
								? InputType.TYPE_CLASS_PHONE
								: inputTypeString.toLowerCase().equals("textpostaladdress")
								? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
								: inputTypeString.toLowerCase().equals("number")
								? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL
								: inputTypeString.toLowerCase().equals("numberdecimal")
                                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                                : InputType.TYPE_CLASS_TEXT;
                        break;
                    case 9:
                        minLines = styledAttrs.getInt(attrIndex, 0);
                        break;
                    case 10:
                        // Read inside the loop because the inflate call below needs the final
                        // layout id.
                        layoutResId = styledAttrs.getResourceId(attrIndex, 2130903090);
                        break;
                    default:
                        break;
                }
            }

            // recycle TypedArray
            styledAttrs.recycle();
            // Inflation comes after the loop so layoutResId is known; the layout must hold views
            // with the ids label, edittext, editcontainer and container.
            LayoutInflater.from(context).inflate(layoutResId, this, true);
            label = (TextView) findViewById(R.id.label);
            editText = (EditText) findViewById(R.id.edittext);
            editContainer = findViewById(R.id.editcontainer);
            container = (LinearLayout) findViewById(R.id.container);

            // With saving off, the EditText's text is only what the code sets, and fields that
            // share child ids cannot restore each other's text.
            editText.setSaveEnabled(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                editText.setSaveFromParentEnabled(false);

            label.setText(labelText);
            editText.setText(text);


            editText.setSingleLine(false);

            if (!StringUtils.isEmpty(hint))
                editText.setHint(hint);
            // Colours and minimum lines apply only where the layout gives them.
            if (labelColor != 0)
                label.setTextColor(labelColor);
            if (hintColor != 0)
                editText.setHintTextColor(hintColor);
            if (minLines > 0)
                editText.setMinLines(minLines);

            // The sizes are applied even when zero, i.e. when no size attribute was given.
            label.setTextSize(labelTextSize);
            editText.setTextSize(editTextSize);

            editText.setInputType(inputType);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                editText.setTextIsSelectable(editable);


			// Editable fields listen to their own text and focus; non-editable ones drop focus,
			// click and long-click from both the EditText and this layout.
			if (editable) {
                if (!DialogUtils.shouldSkipSelectAll())
                {
                    editText.setSelectAllOnFocus(true);
                }
                editText.addTextChangedListener(this);
                editText.setOnFocusChangeListener(this);
            }
            else
            {
				editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                setFocusableInTouchMode(false);
				setFocusable(false);
                setClickable(false);
				setLongClickable(false);
            }
			editText.setEnabled(editable);

			setOnClickListener(this);
			editText.setOnClickListener(this);
			editText.setOnKeyListener(this);
        }
    }

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		super.dispatchRestoreInstanceState(container);
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		super.dispatchSaveInstanceState(container);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}


	/**
	 * Divides a pixel value by scaledDensity, for example 36 at a scaledDensity of 3.0 gives 12,
	 * which setTextSize then reads as sp.
	 */
	private float spToPx (float sp) {
        return sp / this.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Replaces the EditText's focus listener, which for editable fields was this view, so
		// onFocusChange's keyboard and select-all handling stops.
		editText.setOnFocusChangeListener(l);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Keeps its own last text, so it is forwarded only when the text differs from the value
		// it recorded last.
		if (lastBeforeText == null || !lastBeforeText.equals(s.toString())) {
			lastBeforeText = s.toString();
			for (TextWatcher tw : textWatchers) {
				tw.beforeTextChanged(s, start, count, after);
			}
		}
	}

	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count)
	{
		// The layout is adjusted before the watchers run, so they see the field in its new
		// arrangement.
		if (lastChangedText == null || !lastChangedText.equals(s.toString()))
		{
			lastChangedText = s.toString();

			adjustLayoutForText(s.toString());

			for (TextWatcher tw : textWatchers) {
				tw.onTextChanged(s, start, before, count);
			}
		}
	}

	/**
	 * Measures the text with the EditText's size and typeface against the width left after the
	 * label and 42dp. For a 400px field, a 150px label and 84px for 42dp at density 2, 166px
	 * remain, so a 200px text is stacked.
	 */
	private void adjustLayoutForText(String s) {
		Paint textPaint = new Paint();

		textPaint.setTextSize(editText.getTextSize());
		textPaint.setTypeface(editText.getTypeface());

		float textWidth = textPaint.measureText(s);

		int availableWidth = getMeasuredWidth() - label.getMeasuredWidth() - DimensionUtils.dpToPx(getContext().getResources().getDisplayMetrics(), 42);

		// Before measurement the width is not positive, so a SetTextRunnable with the text is
		// posted to this view's queue for later.
		if (availableWidth <= 0)
		{
			post(new SetTextRunnable(this, s));
		}
		else if (textWidth > availableWidth)
		{
			container.setOrientation(LinearLayout.VERTICAL);
			editContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			((LinearLayout.LayoutParams) editContainer.getLayoutParams()).weight = -1;
			((LinearLayout.LayoutParams) editContainer.getLayoutParams()).gravity = Gravity.LEFT;

			editText.setSingleLine(false);
			editText.setGravity(Gravity.LEFT);
			requestLayout();
		}
		else
		{
			container.setOrientation(LinearLayout.HORIZONTAL);
			// Width 0 with weight 1 gives the edit container whatever room the label leaves in the
			// row.
			editContainer.getLayoutParams().width = 0;
			((LinearLayout.LayoutParams) editContainer.getLayoutParams()).weight = 1;
			((LinearLayout.LayoutParams) editContainer.getLayoutParams()).gravity = Gravity.RIGHT;

			editText.setGravity(Gravity.RIGHT);
			editText.setSingleLine(true);
			requestLayout();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lastEditedText == null || !lastEditedText.equals(s.toString())) {
			lastEditedText = s.toString();
			for (TextWatcher tw : textWatchers) {
				tw.afterTextChanged(s);
			}
		}
	}

	@Override
	public void onClick(View v) {

        // A click on the outer layout is passed to the EditText (callOnClick needs API 15) and
        // focuses it; skipping this when the EditText itself was clicked keeps callOnClick from
        // calling back into this method.
        if (v != editText)
        {
			if (Build.VERSION.SDK_INT >= 15) {
				editText.callOnClick();
			}
			editText.requestFocus();
        }

		// The keyboard is requested for every click, whichever view was clicked.
		toggleSoftInput(true);
	}

	private void toggleSoftInput(boolean show) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if(show)
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		else
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setFilters(InputFilter[] filters) {
		editText.setFilters(filters);
	}

	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		editText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public void setCompoundDrawablePadding(int padding) {
		editText.setCompoundDrawablePadding(padding);
	}

	/**
	 * Watchers only hear text changes through this view's filtered callbacks, and those are
	 * registered only for editable fields.
	 */
	public final void addTextWatcher(TextWatcher textWatcher) {
		textWatchers.add(textWatcher);
	}

	@Override
	public void setOnKeyListener(OnKeyListener l) {
		// Also replaces this view as the EditText's key listener, which drops the Enter handling
		// in onKey.
		super.setOnKeyListener(l);
		editText.setOnKeyListener(l);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus the EditText can take touch focus, the keyboard is shown and all text is
		// selected unless DialogUtils says to skip it.
		if (hasFocus) {
			editText.setFocusableInTouchMode(true);
			toggleSoftInput(true);

            if (!DialogUtils.shouldSkipSelectAll())
            {
                editText.selectAll();
            }
        }
		else {
			editText.invalidate();
		}
	}

    public void setSingleLine() {
        editText.setSingleLine();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editText.clearFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Perform action on key press
            clearFocus();

            // The parent must be a ViewGroup; with no next-focus-down id set the lookup finds
            // nothing and the keyboard is hidden.
            View nextView = ((ViewGroup)getParent()).getRootView().findViewById(getNextFocusDownId());
            if (nextView != null)
                nextView.requestFocus ();
            else
                toggleSoftInput (false);

            // Only the Enter key-down is consumed; the key-up and other keys go on to default
            // handling.
            return true;
        }
        return false;
    }

	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}

	public void setImeActionLabel(CharSequence label, int actionId) {
		editText.setImeActionLabel(label,actionId);
	}
}
