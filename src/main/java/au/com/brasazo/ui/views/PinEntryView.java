/*
 * Collects a four-digit PIN in a horizontal row of four digit views, and the row acts as one text
 * editor for the soft keyboard. Key presses and the input connection feed appendDigits and the
 * delete branch of onKeyDown, which both edit the shared pinText buffer and then call
 * schedulePinCheck. Once four digits are held, that method hides the keyboard and schedules a
 * timer task after confirmDelay milliseconds, optionally staging per-digit runnables just before
 * it. refreshDigitViews redraws the row after each change, and the static accessors hand private
 * state to code that is given this view.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DimensionUtils;
import unnamed.PinEntryInputConnection;
import unnamed.PinChangeListener;
import unnamed.PinEntrySelectRunnable;
import unnamed.PinEntrySelectorView;
import unnamed.PinEntryTimerTask;
import unnamed.StyleableAttrIds;

public class PinEntryView extends LinearLayout {
    // Indices into the PinEntryView styleable attributes
    private static final int COLOR_BACKGROUND = 0;
    private static final int COLOR_CODE = 1;
    private static final int ENABLE_ANIMATION = 3;
    private static final int EMPTY_COLOR = 2;

    private PinEntrySelectorView digitViews[];
    private Editable pinText;
    private int pinColor;
    private int pinBackgroundColor;
    private int emptyDigitColor;
    /**
     * Milliseconds between the fourth digit and the scheduled confirm task; it is also the base
     * from which the animation offsets are subtracted.
     */
    private long confirmDelay = 2000L;
    private PinChangeListener pinEntryListener;
    /**
     * Pending confirm task, or null when no full PIN is waiting. It is kept across a detach so
     * that onAttachedToWindow can reschedule it.
     */
    private TimerTask clearTask;
    /**
     * Created in each constructor, then cancelled and nulled on detach. schedulePinCheck recreates
     * it lazily, because a cancelled java.util.Timer accepts no new tasks.
     */
    private Timer timer;
    private boolean enableConfirmAnimation;
    
    /**
     * With no attribute set, initView skips the styled attributes, so the three colors stay 0 and
     * the animation stays off.
     */
    public PinEntryView(Context context)
    {
        super(context);
        enableConfirmAnimation = false;
        timer = new Timer();
        initView(context, null, 0x7f010005);
    }

    public void setPinEntryListener(PinChangeListener listener)
    {
        pinEntryListener = listener;
    }

    /**
     * The int is widened to the long delay. It only affects confirms that are scheduled after this
     * call.
     */
    public void setConfirmDelay(int delay)
    {
        confirmDelay = delay;
    }

    public void setEnableConfirmAnimation(boolean entryAnim)
    {
        enableConfirmAnimation = entryAnim;
    }

    /**
     * Replaces the buffer content and redraws without calling schedulePinCheck, so setting four
     * digits here does not start the confirm timer.
     */
    public void setEnteredPin(String currentEntry)
    {
        getPinText().clear();
        getPinText().append(currentEntry);
        refreshDigitViews();
    }

    public PinEntryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        enableConfirmAnimation = false;
        timer = new Timer();
        initView(context, attrs, 0x7f010005);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        enableConfirmAnimation = false;
        timer = new Timer();
        initView(context, attrs, defStyle);
    }

    /**
     * Builds four 48dp square digit views with 4dp side margins and 8dp vertical margins, laid out
     * horizontally and centred (orientation 0 and gravity 17 are HORIZONTAL and CENTER). Styled
     * attributes are read only after the views exist, so the first refresh runs before the colors
     * are set.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle)
    {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setOrientation(0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(DimensionUtils.dpToPx(displayMetrics, 48), DimensionUtils.dpToPx(displayMetrics, 48));
        params.setMargins(DimensionUtils.dpToPx(displayMetrics, 4), DimensionUtils.dpToPx(displayMetrics, 8), DimensionUtils.dpToPx(displayMetrics, 4), DimensionUtils.dpToPx(displayMetrics, 8));
        params.gravity = 17;
        digitViews = new PinEntrySelectorView[4];
        digitViews[0] = new PinEntrySelectorView(this, getContext());
        digitViews[1] = new PinEntrySelectorView(this, getContext());
        digitViews[2] = new PinEntrySelectorView(this, getContext());
        digitViews[3] = new PinEntrySelectorView(this, getContext());
        for (int i = 0; i < 4; i++)
            addView(digitViews[i], params);

        refreshDigitViews();
        setClickable(true);
        if (attrs != null)
        {
            // Missing attributes fall back to opaque black for the digit color and to -1, which is
            // opaque white as ARGB, for the background.
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrIds.PinEntryView, defStyle, 0);
            pinColor = styledAttrs.getColor(COLOR_CODE, 0xff000000);
            pinBackgroundColor = styledAttrs.getColor(COLOR_BACKGROUND, -1);
            emptyDigitColor = styledAttrs.getColor(EMPTY_COLOR, -12303292);            
            enableConfirmAnimation = styledAttrs.getBoolean(ENABLE_ANIMATION, false);
        }
    }

    /**
     * The superclass handles the touch first. The keyboard is requested only on a finger lift
     * while this view already has focus; a first tap gains focus, and onFocusChanged shows the
     * keyboard in that case.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        boolean ok = super.onTouchEvent(event);
        boolean touchUpWhileFocused = action == MotionEvent.ACTION_UP && isFocused();
        if (onCheckIsTextEditor() && touchUpWhileFocused)
            showKeyboard();
        return ok;
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus)
            showKeyboard();
    }

    private void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService("input_method");
        imm.showSoftInput(this, 0);
        imm.viewClicked(this);
    }

    /**
     * Returns early when the state is unchanged. Disabling hides the keyboard before the view
     * stops taking input. Enabling restarts input afterwards, so the input method reconnects
     * through onCreateInputConnection.
     */
    public void setEnabled(boolean enabled)
    {
        if (enabled == isEnabled())
            return;
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService("input_method");
        if (!enabled && imm != null && imm.isActive(this))
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        super.setEnabled(enabled);
        if (enabled && imm != null)
            imm.restartInput(this);
    }

    /**
     * Asks for a numeric password keyboard (input type 18 combines the number class with the
     * password variation) with no extract UI. Typed text is routed through
     * PinEntryInputConnection.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        outAttrs.actionLabel = null;
        outAttrs.label = "PIN";
        outAttrs.inputType = 18;
        outAttrs.imeOptions = 0x10000000;
        return new PinEntryInputConnection(this, this);
    }

    /**
     * Always true, which lets the view receive an input connection and lets the keyboard check in
     * onTouchEvent pass.
     */
    public boolean onCheckIsTextEditor()
    {
        return true;
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        boolean result = super.onKeyPreIme(keyCode, event);
        return result;
    }

    /**
     * Keycode 67 is the delete key. On a down event it removes the last digit, or only redraws
     * when the PIN is empty, and the key is consumed. Any other key is tried as a digit through
     * getNumber, which appendDigits rejects when the key carries no number. false is returned in
     * that case, so the event still propagates.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed;
        if (event.getAction() == 0 && keyCode == 67)
        {
            if (getPinText().length() == 0)
                refreshDigitViews();
            else
            {
                getPinText().delete(getPinText().length() - 1, getPinText().length());
                // Rescheduling after a deletion cancels any pending confirm, because the length is
                // now under four.
                schedulePinCheck();
            }
            consumed = true;
        } else
        {
            appendDigits(String.valueOf(event.getNumber()));
            consumed = false;
        }
        return consumed;
    }

    /**
     * Accepts only text found as a contiguous run inside "0123456789", so a single digit passes
     * and letters are ignored. Digits are not appended once four are held, but schedulePinCheck
     * still runs and restarts the confirm countdown.
     */
    private void appendDigits(CharSequence digits)
    {
        if ("0123456789".contains(digits))
        {
            if (getPinText().length() < 4)
                getPinText().append(digits);
            schedulePinCheck();
        }
    }

    /**
     * Each call first cancels the previous confirm task, so every edit restarts the countdown.
     * With a full PIN it hides the keyboard and schedules a fresh PinEntryTimerTask. With the
     * default 2000 ms delay and the animation on, the digit runnables run at 1680, 1760, 1840 and
     * 1920 ms: 80 ms apart, with the last one 80 ms before the task.
     */
    private void schedulePinCheck()
    {
        final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (clearTask != null)
            clearTask.cancel();
        clearTask = null;
        if (getPinText().length() >= 4)
        {
            clearTask = new PinEntryTimerTask(this);
            if (imm != null && imm.isActive(PinEntryView.this))
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            if (timer == null)
                timer = new Timer();
            timer.schedule(clearTask, confirmDelay);
            if (enableConfirmAnimation)
            {
                for (int i = 0; i < 4; i++)
                    postDelayed(new PinEntrySelectRunnable(this, i), confirmDelay - 80 * (3 - i + 1));
            }
        } else
        if (pinEntryListener != null)
        {
            getPinText().toString();
        }
        refreshDigitViews();
    }

    /**
     * Digits before the PIN length get the selected flag, and the view whose index equals the
     * length gets the framework selected state. For "12", views 0 and 1 are flagged and view 2 is
     * selected. With four digits, no view gets the selected state.
     */
    private void refreshDigitViews()
    {
        String pin = getPinText().toString();
        for (int i = 0; i < 4; i++)
        {
            digitViews[i].selected = i < pin.length();
            digitViews[i].invalidate();
            digitViews[i].setSelected(i == pin.length());
        }

    }

    public final void clearPin()
    {
        getPinText().clear();
        refreshDigitViews();
    }

    /**
     * Created lazily so callers of this method never see null. getPinTextField returns the raw
     * field, which is still null before the first call here.
     */
    public final Editable getPinText()
    {
        if (pinText == null)        {
        	pinText = new Editable.Factory().newEditable("");
        } 
       
        return pinText;
    }

    /**
     * schedulePinCheck builds a new timer and a new task, so the countdown restarts from the full
     * delay rather than resuming.
     */
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Restarts a confirm that was still pending when the view was detached.
        if (clearTask != null)
            schedulePinCheck();
    }

    protected void onDetachedFromWindow()
    {
        // Keeps clearTask only when it was still pending, so it can be restarted on attach.
        if (clearTask != null && !clearTask.cancel())
            clearTask = null;
        // Cancelling stops the timer's thread. The field is nulled so that schedulePinCheck
        // creates a new timer.
        if (timer != null)
            timer.cancel();
        timer = null;
        super.onDetachedFromWindow();
    }

    /**
     * Both accessibility hooks report this class name, so accessibility services see this view
     * rather than its LinearLayout base.
     */
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(PinEntryView.class.getName());
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PinEntryView.class.getName());
    }

    /**
     * These static accessors give code that receives this view access to its private fields and
     * methods. Each one forwards directly to the instance.
     */
    public static PinChangeListener getPinEntryListener(PinEntryView host)
    {
    	return host.pinEntryListener;
    }

    public static void appendDigitsFor(PinEntryView view, CharSequence digits)
    {
    	view.appendDigits(digits);
    }

    public static PinEntrySelectorView[] getDigitViews(PinEntryView view)
    {
    	return view.digitViews;
    }

    public static Editable getPinTextFor(PinEntryView view)
    {
    	return view.getPinText();
    }

    public static void schedulePinCheckFor(PinEntryView view)
    {
    	view.schedulePinCheck();
    }

    public static Editable getPinTextField(PinEntryView view)
    {
    	return view.pinText;
    }

    public static int getPinColor(PinEntryView view)
    {
    	return view.pinColor;
    }

    public static int getPinBackgroundColor(PinEntryView view)
    {
    	return view.pinBackgroundColor;
    }

    public static int getEmptyDigitColor(PinEntryView view)
    {
    	return view.emptyDigitColor;
    }
}
