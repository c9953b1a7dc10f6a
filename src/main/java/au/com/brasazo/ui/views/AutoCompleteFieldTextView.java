package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.brasazo.R;

import unnamed.AutoCompleteClickListener;
import unnamed.AutoCompleteDataObserver;
import unnamed.AutoCompleteDismissListener;
import unnamed.AutoCompleteItemClickListener;
import unnamed.AutoCompleteTextWatcher;
import unnamed.CompletionListener;
import unnamed.DropDownDataSetObserver;
import unnamed.DropDownListView;
import unnamed.LabeledItem;
import unnamed.ListPopup;
import unnamed.StyleableAttrIds;

/**
 * An editable field drop down completion view.
 *
 */
public class AutoCompleteFieldTextView extends FieldTextView
{
    private boolean dismissOnCompletion = true;

    private int lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;

    private int threshold;
    public ListAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * Internal click listener that holds the outer click delegate.
     */
    private AutoCompleteClickListener clickListener;

    public boolean popupEnabled;

    private LabeledItem validator = null;
    private AutoCompleteDataObserver adapterObserver;
    /**
     * This is used to delay showing of the dropdown
     */
    private boolean completionPending = true;

    private TextView hintView;

    private CharSequence completionHint;

    public boolean suppressCompletion;

    private int hintLayoutId;

    public ListPopup popup;

    private int dropDownAnchorId;

    public AutoCompleteFieldTextView(Context context)
    {
        this(context, null);
    }

    public AutoCompleteFieldTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    /**
     * Base completion view
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AutoCompleteFieldTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Create the list popup
        this.popup = new ListPopup(context, attrs);
        this.popup.popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popup.promptPosition = 1;

        // Indices 0 to 8 below refer to positions in StyleableAttrIds.AutoCompleteFieldTextView.
        // Reordering that array changes which attribute each read gets.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.AutoCompleteFieldTextView, defStyle, 0);

        // The default threshold is 2 when unset. Unlike setThreshold, this read does not raise
        // values of 0 or below to 1.
        this.threshold = a.getInt(0, 2);

        this.popup.listSelector = a.getDrawable(2);
        this.popup.setVerticalOffset((int)a.getDimension(3, 0.0f));
        this.popup.horizontalOffset = ((int)a.getDimension(4, 0.0f));

        // Get the anchor view from the
        // id.
        this.dropDownAnchorId = a.getResourceId(5, View.NO_ID);

        // Width, or defaults - WRAP CONTENT
        this.popup.width = a.getLayoutDimension(6, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.height = a.getLayoutDimension(7, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.hintLayoutId = a.getResourceId(8, R.layout.autocompletefield_hint);

        this.popup.itemClickListener = new AutoCompleteItemClickListener(this);

        // Must come after hintLayoutId is read, because setting a non-null hint inflates that
        // layout.
        setCompletionHint(a.getText(1));

        // Flag plain text input as auto completing
        int currentInputType = editText.getInputType();
        // Only text-class input gets the auto-complete flag. The OR keeps the existing variation
        // and flags; number or phone input is left as is.
        if ((currentInputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT)
        {
            editText.setRawInputType(currentInputType | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        }

        // All attribute reads must happen before recycle.
        a.recycle();

        setFocusable(true);
        // Attach a text watcher that can completions etc
        // Add this to the inner text area
        addTextWatcher(new AutoCompleteTextWatcher(this));
        // This relies on R.id.auto_complete_spinner already being in this view's hierarchy once
        // the super constructor has run.
        setLoading(false);
    }

    /**
     * Set the loading state of this control
     *
     * @param loading
     */
    public void setLoading(boolean loading)
    {
        View loadingView = findViewById(R.id.auto_complete_spinner);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets or replaces the click delegate and attaches a generic click listener if required
     *
     * @param listener
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        // The wrapper listener is installed at most once. Later calls swap only its delegate, and
        // passing null clears the delegate while the wrapper stays attached.
        if (clickListener == null)
        {
            clickListener = new AutoCompleteClickListener(this);
            super.setOnClickListener(clickListener);
        }

        // update the delegate
        clickListener.delegate = listener;
    }

    public void setCompletionHint(CharSequence hint)
    {
        this.completionHint = hint;

        if (hint != null)
        {
            // The hint view is inflated once and then reused. A null hint removes the prompt and
            // drops the view, so the next non-null hint inflates a fresh one.
            if (this.hintView == null)
            {
                final int hintResource = this.hintLayoutId;
                TextView hintView = (TextView)LayoutInflater.from(getContext()).inflate(hintResource, null)
                        .findViewById(2131623964);
                hintView.setText(this.completionHint);
                this.hintView = hintView;
                this.popup.setPromptView(hintView);
            }
            else
            {
                this.hintView.setText(hint);
            }
        }
        else
        {
            this.popup.setPromptView((View)null);
            this.hintView = null;
        }
    }

    public void setDropDownWidth(int width)
    {
        this.popup.width = width;
    }

    public void setDropDownHeight(int height)
    {
        this.popup.height = height;
    }

    /**
     * Sets the id of the view the drop down is anchored to.  At show time,
     * the referenced view is located from the root view.
     *
     * @param id An id for an anchor view.
     */
    public void setDropDownAnchor(int id)
    {
        dropDownAnchorId = id;
        // Clearing the cached anchor makes the next showDropDown look up the new id.
        this.popup.anchorView = null;
    }

    public void setDropDownBackgroundDrawable(Drawable drawable)
    {
        popup.setBackgroundDrawable(drawable);
    }

    public void setDropDownBackgroundResource(int resId)
    {
        popup.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    public void setDropDownVerticalOffset(int offset)
    {
        popup.setVerticalOffset(offset);
    }

    public void setDropDownHorizontalOffset(int offset)
    {
        popup.horizontalOffset = offset;
    }

    public void setDropDownAnimationStyle(int animationStyle)
    {
        popup.popup.setAnimationStyle(animationStyle);
    }

    /**
     * Specifies whether the dropdown window is always shown or
     * appears only when there are suggestions matching the user's input.
     *
     * @param dropDownAlwaysVisible {@code true} to always show the dropdown,
     *                              {@code false} to show only when there are
     *                              possible matches
     */
    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible)
    {
        // This sets forceIgnoreOutsideTouch, which setForceIgnoreOutsideTouch does not touch (that
        // sets ignoreOutsideTouch). When true, back, focus loss, window focus loss, an INVISIBLE
        // display hint and completion all leave the popup open.
        popup.forceIgnoreOutsideTouch = dropDownAlwaysVisible;
    }

    /**
     * Sets whether the auto-completion dropdown should be dismissed after an
     * item is chosen in the dropdown.
     *
     * @param dropDownDismissedOnCompletion {@code true} to dismiss
     */
    public void setDropDownDismissedOnCompletion(boolean dropDownDismissedOnCompletion)
    {
        dismissOnCompletion = dropDownDismissedOnCompletion;
    }

    /**
     * <p>Indicates whether the popup menu is showing.</p>
     *
     * @return true if the popup menu is showing, false otherwise
     */
    public final boolean isPopupShowing()
    {
        return popup.popup.isShowing();
    }

    /**
     * <p>Set the number of characters the user must type before the drop
     * down list is shown.</p>
     *
     * @param threshold The number of characters to type before the drop
     *                  down is shown.
     */
    public void setThreshold(int threshold)
    {
        // Values of zero or below become 1, so setThreshold(0) shows completions after one
        // character.
        this.threshold = threshold <= 0 ? 1 : threshold;
    }

    /**
     * <p>Sets the listener that will be notified when the user clicks an item
     * in he dropdown list.</p>
     *
     * @param l the item click listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l)
    {
        itemClickListener = l;
    }

    /**
     * <p>Sets the listener that will be notified when the user selects an item
     * in the drop down list.</p>
     *
     * @param l the item selected listener
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l)
    {
        itemSelectedListener = l;
    }

    /**
     * Set a dismiss firing listener.
     *
     * @param l The callback.
     */
    public void setOnDismissListener(CompletionListener l)
    {
        AutoCompleteDismissListener dismissListener = null;

        if (l != null)
        {
            // A null callback clears the popup's dismiss listener instead of wrapping it.
            dismissListener = new AutoCompleteDismissListener(this, l);
        }

        popup.popup.setOnDismissListener(dismissListener);
    }

    /**
     * <p>Changes the list of data used for auto completion. The provided list
     * must be a filterable list adapter.</p>
     *
     * @param adapter the adapter holding the auto completion data
     * @see android.widget.Filterable
     * @see android.widget.ListAdapter
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter)
    {
        // A single observer is created and moved between adapters. The old adapter is unregistered
        // before the swap so it stops notifying this view. The popup's observer below follows the
        // same pattern.
        if (adapterObserver == null)
        {
            adapterObserver = new AutoCompleteDataObserver(this);
        }
        else if (this.adapter != null)
        {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null)
        {
            adapter.registerDataSetObserver(adapterObserver);
        }

        // Hand the adapter to the popup list
        final ListPopup list = popup;
        final ListAdapter listAdapter = this.adapter;
        if (list.dataSetObserver == null)
        {
            list.dataSetObserver = new DropDownDataSetObserver(list);
        }
        else if (list.adapter != null)
        {
            list.adapter.unregisterDataSetObserver(list.dataSetObserver);
        }
        list.adapter = listAdapter;
        if (list.adapter != null)
        {
            listAdapter.registerDataSetObserver(list.dataSetObserver);
        }
        if (list.dropDownList != null)
        {
            // Only an existing drop-down list gets the new adapter here.
            list.dropDownList.setAdapter(list.adapter);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // Back is consumed while a non-sticky popup shows. The down press starts tracking, and
        // only a tracked, uncancelled up press dismisses. A back press that began elsewhere does
        // not close the list.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing() && !popup.forceIgnoreOutsideTouch)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
            {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null)
                {
                    state.startTracking(event, this);
                }
                return true;
            }
            else if (event.getAction() == KeyEvent.ACTION_UP)
            {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null)
                {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled())
                {
                    dismissDropDown();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean consumed = false;

        // Let the drop down list handle the key first
        final ListPopup list = popup;
        // The list sees key-up only when it has a selected item. Enter and D-pad center then
        // dismiss it.
        if (list.popup.isShowing() && list.dropDownList.getSelectedItemPosition() >= 0)
        {
            consumed = list.dropDownList.onKeyUp(keyCode, event);
            if (consumed)
            {
                switch (keyCode)
                {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    list.dismiss();
                    break;
                }
            }
        }

        if (consumed)
        {
            switch (keyCode)
            {
            // if the list accepts the key events and the key event
            // was a click, the text view gets the selected item
            // from the drop down as its content
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_TAB:
                // With modifiers the key is still consumed, but no completion is performed.
                if (event.hasNoModifiers())
                {
                    performCurrentCompletion();
                }
                return true;
            }
        }

        // Tab completes with whatever the list has selected. If nothing is selected,
        // performCompletion returns early and the popup stays.
        if (isPopupShowing() && keyCode == KeyEvent.KEYCODE_TAB && event.hasNoModifiers())
        {
            performCurrentCompletion();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Let the drop down list handle the key first
        boolean consumed = false;

        final ListPopup list = popup;
        // Space always goes to the text. Enter and center go to the list only when an item is
        // selected, so Enter with no selection reaches the field.
        if (list.popup.isShowing() && keyCode != KeyEvent.KEYCODE_SPACE
                && (list.dropDownList.getSelectedItemPosition() >= 0
                    || keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER))
        {
            int selectedPosition = list.dropDownList.getSelectedItemPosition();
            boolean below = !list.popup.isAboveAnchor();

            ListAdapter listAdapter = list.adapter;
            // These sentinels apply with no adapter. For example, D-pad up below the anchor always
            // satisfies selectedPosition <= Integer.MAX_VALUE and takes the edge branch.
            int firstItem = Integer.MAX_VALUE;
            int lastItem = Integer.MIN_VALUE;
            if (listAdapter != null)
            {
                boolean allItemsEnabled = listAdapter.areAllItemsEnabled();
                // When some items are disabled, the edges are the first and last selectable
                // positions, not 0 and count - 1.
                firstItem = allItemsEnabled ? 0 : DropDownListView.findEnabledPosition(list.dropDownList, 0, true);
                lastItem = allItemsEnabled ? listAdapter.getCount() - 1
                        : DropDownListView.findEnabledPosition(list.dropDownList, listAdapter.getCount() - 1, false);
            }

            // Moving past the edge nearest the text field hands input back to the field. For
            // example, up from the top item when the list hangs below.
            if (below && keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition <= firstItem
                    || !below && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition >= lastItem)
            {
                // Moving off the edge of the list hands the focus back to the text
                list.updateListLayout();
                list.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                list.show();
                consumed = true;
            }
            else
            {
                DropDownListView.setTouchModeOverride(list.dropDownList, false);
                if (list.dropDownList.onKeyDown(keyCode, event))
                {
                    // Once the list accepts the key, the keyboard is not needed and the list takes
                    // focus.
                    list.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    list.dropDownList.requestFocusFromTouch();
                    list.show();
                    switch (keyCode)
                    {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        consumed = true;
                        break;
                    }
                }
                else if (below && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    // Down on the last item below the anchor is swallowed so focus does not leave
                    // the field.
                    consumed = selectedPosition == lastItem;
                }
                else if (!below && keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition == firstItem)
                {
                    consumed = true;
                }
            }
        }

        // With no popup showing, a plain D-pad down runs validateInput.
        if (!consumed && !isPopupShowing())
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.hasNoModifiers())
                {
                    validateInput();
                }
            }
        }

        if (consumed)
        {
            return true;
        }
        else
        {
            // Tab is swallowed while the popup shows, so focus does not move.
            if (isPopupShowing() && keyCode == KeyEvent.KEYCODE_TAB && event.hasNoModifiers())
            {
                // suppress focus switch when tabbing away
                return true;
            }

            // lastKeyCode holds the key only while super.onKeyDown runs, and is reset to
            // KEYCODE_UNKNOWN afterwards.
            lastKeyCode = keyCode;
            boolean isConsumed = super.onKeyDown(keyCode, event);
            lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;

            if (isConsumed && isPopupShowing())
            {
                // Text changed by the key may change the list, so the popup is laid out again.
                popup.updateListLayout();
            }

            return isConsumed;
        }
    }

    /**
     * Checks whether enough text has been entered to reach the completion threshold.
     */
    public final boolean initViews()
    {
        // Wont auto show if no text, at too low a threshold.
        return editText.getText().length() >= threshold;
    }

    /**
     * Selects the given position in the drop down list, if it is showing.
     *
     * @param position The position to select.
     */
    public void setListSelection(int position)
    {
        final ListPopup list = popup;
        DropDownListView dropDownList = list.dropDownList;
        if (list.popup.isShowing() && dropDownList != null)
        {
            DropDownListView.setTouchModeOverride(dropDownList, false);
            dropDownList.setSelection(position);
            // Items are checked only in a choice mode other than CHOICE_MODE_NONE.
            if (dropDownList.getChoiceMode() != ListView.CHOICE_MODE_NONE)
            {
                dropDownList.setItemChecked(position, true);
            }
        }
    }

    private void performCurrentCompletion()
    {
        performCompletion(null, -1, -1);
    }

    private void performCompletion(View selectedView, int position, long id)
    {
        if (isPopupShowing())
        {
            Object selectedItem;

            // A negative position means completion came from the keyboard, so the item is the
            // list's current selection.
            if (position < 0)
            {
                selectedItem = popup.popup.isShowing() ? popup.dropDownList.getSelectedItem() : null;
            }
            else
            {
                selectedItem = adapter.getItem(position);
            }

            if (selectedItem == null)
            {
                // With no item, this returns before the dismiss below, so the popup stays open.
                return;
            }

            if (itemClickListener != null)
            {
                final ListPopup list = popup;

                // A missing view or position is taken from the list selection. If the list is not
                // showing, the values are null, -1 and Long.MIN_VALUE.
                if (selectedView == null || position < 0)
                {
                    selectedView = list.popup.isShowing() ? list.dropDownList.getSelectedView() : null;
                    position = list.popup.isShowing() ? list.dropDownList.getSelectedItemPosition() : -1;
                    id = list.popup.isShowing() ? list.dropDownList.getSelectedItemId() : Long.MIN_VALUE;
                }
                itemClickListener.onItemClick(list.dropDownList, selectedView, position, id);
            }
        }

        // This dismiss also runs when no popup was showing.
        if (dismissOnCompletion && !popup.forceIgnoreOutsideTouch)
        {
            dismissDropDown();
        }
    }

    public void setText(CharSequence text, boolean filter)
    {
        if (filter)
        {
            setText(text);
        }
        else
        {
            // suppressCompletion is true only for the duration of this setText call and cleared
            // straight after.
            suppressCompletion = true;
            setText(text);
            suppressCompletion = false;
        }
    }

    public final void updateDropDownVisibility(int length)
    {
        if (getWindowVisibility() == View.GONE)
        {
            // Window isnt visible
            return;
        }

        // Threshold check. For example, with threshold 2, "a" hides the list and "ab" may show it.
        boolean enoughToFilter = initViews();

        // Check to see if we are actually going to show the drop down
        if (((length <= 0) && !popup.forceIgnoreOutsideTouch) || !enoughToFilter)
        {
            // Shutdown the popup
            if (!popup.forceIgnoreOutsideTouch && isPopupShowing())
            {
                // Dismiss popup
                dismissDropDown();
                // Set after dismissDropDown, which clears the flag. This re-arms auto-show once
                // text falls below the threshold. Dismissals elsewhere leave it false, so typing
                // alone does not reopen the list until this runs.
                completionPending = true;
            }
        }
        else
        {
            // Showing needs view focus, window focus and the pending flag.
            if (hasFocus() && hasWindowFocus() && completionPending)
            {
                showDropDown();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        // Dismiss when a window change occurs, unless sticky
        if (!hasWindowFocus && !popup.forceIgnoreOutsideTouch)
        {
            dismissDropDown();
        }
    }

    @Override
    protected void onDisplayHint(int hint)
    {
        super.onDisplayHint(hint);

        switch (hint)
        {
        case INVISIBLE:
            // Clean up the popup when we're finished
            if (!popup.forceIgnoreOutsideTouch)
            {
                dismissDropDown();
            }
            break;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus loss validates input even when the popup is sticky.
        if (!focused)
        {
            // Validate last completion on focus loss
            validateInput();
        }

        if (!focused && !popup.forceIgnoreOutsideTouch)
        {
            // Clean up the popup when we're finished
            dismissDropDown();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Dismissed before detaching so the popup window is not left behind this view.
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    /**
     * <p>Closes the drop down if present on screen.</p>
     */
    public final void dismissDropDown()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Clears the keyboard's completion list together with the popup.
            imm.displayCompletions(this, null);
        }
        popup.dismiss();
        completionPending = false;
    }

    /**
     * <p>Displays the drop down on screen.</p>
     */
    public final void showDropDown()
    {
        if (adapter != null)
        {
            final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                // Only display up to 20 items from the dropdown
                int count = Math.min(adapter.getCount(), 20);
                // At most 20 adapter items are offered. For example, 35 items with 3 disabled
                // among the first 20 yield 17 completions.
                CompletionInfo[] completions = new CompletionInfo[count];
                int realCount = 0;
                for (int i = 0; i < count; i++)
                {
                    // Skip items that are not enabled
                    if (adapter.isEnabled(i))
                    {
                        Object item = adapter.getItem(i);
                        long id = adapter.getItemId(i);
                        // Completion positions are packed by realCount and may differ from adapter
                        // positions once any item is skipped.
                        completions[realCount] = new CompletionInfo(id, realCount, item.toString());
                        realCount++;
                    }
                }

                if (realCount != count)
                {
                    // Shorten the list to the enabled items.
                    CompletionInfo[] truncatedList = new CompletionInfo[realCount];
                    System.arraycopy(completions, 0, truncatedList, 0, realCount);
                    completions = truncatedList;
                }
                imm.displayCompletions(this, completions);
            }
        }

        // The anchor is resolved once and cached until setDropDownAnchor clears it.
        if (popup.anchorView == null)
        {
            if (dropDownAnchorId != View.NO_ID)
            {
                popup.anchorView = getRootView().findViewById(dropDownAnchorId);
            }
            else
            {
                popup.anchorView = this;
            }
        }
        if (!isPopupShowing())
        {
            // Applied only on the first show, not when refreshing an already visible popup.
            popup.setInputMethodNotNeeded();
            popup.maxHeight = 3;
        }
        popup.show();
        // dropDownList is dereferenced only after show().
        popup.dropDownList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /**
     * Force ignore outside touch so we show the popup.
     *
     * @param ignore
     */
    public void setForceIgnoreOutsideTouch(boolean ignore)
    {
        popup.ignoreOutsideTouch = ignore;
    }

    /**
     * Refresh the completion list - then notify if its showing.
     *
     * @param view The {@link AutoCompleteFieldTextView}.
     */
    public static void refreshDropDown(AutoCompleteFieldTextView view)
    {
        if (view.isPopupShowing())
        {
            // Only re-position the popup if already visible.
            view.popup.setInputMethodNotNeeded();
            if (view.popup.forceIgnoreOutsideTouch)
            {
                // Refresh view
                view.showDropDown();
            }
        }
    }

    public static void updateDropDownVisibility(AutoCompleteFieldTextView view, int length)
    {
        view.updateDropDownVisibility(length);
    }

    /**
     * @param target Target view that is performing the click.
     * @param targetView The clicked item view.
     * @param position position of the item clicked.
     * @param id The id of the item clicked.
     */
    public static void performCompletionClick(AutoCompleteFieldTextView target, View targetView, int position, long id)
    {
        target.performCompletion(targetView, position, id);
    }

    /**
     * Get the current completion adapter.
     */
    public static ListAdapter getCompletionAdapter(AutoCompleteFieldTextView completionView)
    {
        return completionView.adapter;
    }

    public void setValidator(LabeledItem validator)
    {
        this.validator = validator;
    }

    /**
     * Validates the current input text, if a valid item isnt found, then
     * we apply the one currently set as valid
     */
    private void validateInput()
    {
        if (this.validator != null)
        {
            // Nothing happens when text is empty. Otherwise, if the validator reports no text, the
            // field is replaced with validator.getText().
            if (!TextUtils.isEmpty(editText.getText()))
            {
                // Only attempt completion if there are starting characters
                if (!this.validator.hasText())
                {
                    setText(validator.getText());
                }
            }
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom)
    {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
