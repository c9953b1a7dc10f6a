/*
 * Builds a form of brand service questions. Each row shows the question, optional help text and an
 * error line, plus an EditText whose input type and filters follow answerDataType. Answers flow
 * back into the question objects through AnswerTextWatcher on every edit, and for date fields
 * through DateFieldTouchListener and DatePickedListener. All of them find the question via the
 * QuestionViewHolder set as the field's tag. saveState and restoreState move the list, typed
 * answers included, through a Bundle under one key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.ui.common.DatePickerFragment;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/** {@link ArrayAdapter} for brand service questions */
public final class BrandServiceQuestionAdapter extends ArrayAdapter<BrandServiceQuestion>
{

    private final LayoutInflater inflater;

    /**
     * Backing list shared with the ArrayAdapter base; getView, getCount and saveState read it, and
     * restoreState refills it.
     */
    private final List<BrandServiceQuestion> questions;

    private int layoutResId;

    /**
     * One picker reference shared by all date fields; DateFieldTouchListener creates it on first
     * touch or when the previous one is no longer added.
     */
    DatePickerFragment datePicker;

    /**
     * Background for odd positions. It is not set here, so it stays 0, a fully transparent colour,
     * until assigned.
     */
    public int stripeColor;

    /**
     * Filled by the RoboGuice injection in the constructor.
     */
    @Inject AuthManager authManager;

    /** Toggles whether or not rows and row backgrounds are "zebra" striped */
    private boolean stripedRows = true;

    public BrandServiceQuestionAdapter(final Context context,
            final List<BrandServiceQuestion> objects
    )
    {
        super(context, R.layout.list_item_brand_questions, objects);
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.list_item_brand_questions;
        questions = objects;
        // Must follow super so that getContext returns the context whose injector fills the
        // @Inject fields.
        RoboGuice.getInjector(getContext()).injectMembersWithoutViews(this);
    }

    /**
     * Ignores convertView and builds a fresh row, holder and listeners on every call, so no
     * EditText is ever rebound to another question while an older TextWatcher is still attached.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final BrandServiceQuestion item = getQuestion(position);

        final View curCell = inflater.inflate(layoutResId, null);
        final QuestionViewHolder holder = new QuestionViewHolder();
        holder.questionView = ((TextView) curCell.findViewById(R.id.questionView));
        holder.answerContainer = ((ViewGroup) curCell.findViewById(R.id.answerContainer));
        holder.helpView = ((TextView) curCell.findViewById(R.id.helpText));
        holder.errorView = ((TextView) curCell.findViewById(R.id.error));

        holder.questionView.setText(item.questionText);

        // Hidden when empty or identical to the question text, so the same sentence is not shown
        // twice; questionText must be non-null for equals.
        if (StringUtils.isEmpty(item.helpText) || item.questionText.equals(item.helpText)) {
            holder.helpView.setVisibility(View.GONE);
        } else {
            holder.helpView.setVisibility(View.VISIBLE);
            holder.helpView.setText(item.helpText);
        }

        // Ties the holder, and through it every listener that reads the field's tag, to this
        // question object.
        holder.question = item;

        // Rows without an answer type get no input field, and their error view keeps the
        // visibility from the layout.
        if (item.answerDataType != null && !StringUtils.isEmpty(item.answerDataType.systemDataTypeName)) {
            final EditText answerView = new EditText(getContext());

            answerView.setSingleLine(true);
            answerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            answerView.setBackgroundResource(R.drawable.answer_edit_text_selector);
            answerView.setTextColor(getContext().getResources().getColor(R.color.text_grey));

            // AnswerTextWatcher and DatePickedListener read the holder back from this tag to know
            // which question gets the answer.
            answerView.setTag(holder);
            answerView.setContentDescription(item.questionText);

            holder.errorView.setVisibility(View.GONE);

            final List<InputFilter> inputFilters = new ArrayList<InputFilter>();

            // Type names compare ignoring case. A non-empty name matching none of the branches
            // leaves answerView configured but never added to the container, so the row shows no
            // field.
            if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("string")) {
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("date")) {
                // Date fields take no keyboard input; touching one opens the shared date picker
                // instead.
                answerView.setOnTouchListener(new DateFieldTouchListener(this, answerView));
                answerView.setInputType(InputType.TYPE_NULL);
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("numeric")) {
                answerView.setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("alphanumeric")) {
                answerView.setInputType(InputType.TYPE_CLASS_TEXT);
                inputFilters.add(new AlphanumericLengthFilter());
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("alpha")) {
                answerView.setInputType(InputType.TYPE_CLASS_TEXT);
                inputFilters.add(new LetterOnlyInputFilter());
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("email")) {
                answerView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                holder.answerContainer.addView(answerView);
            } else if (item.answerDataType.systemDataTypeName.equalsIgnoreCase("Velocity Member Number")) {
                answerView.setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                holder.answerContainer.addView(answerView);
            }

            // A zero or negative fieldLength adds no limit. For example, an alphanumeric field
            // with fieldLength 10 ends up with two filters, the alphanumeric one and a
            // 10-character limit.
            if (item.fieldLength > 0) {
                inputFilters.add(new InputFilter.LengthFilter(item.fieldLength));
            }
            // setFilters replaces any filters the EditText had, which is why all of them are
            // collected first.
            answerView.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));

            // Done before the watcher is added at the end, so restoring the stored answer does not
            // write back into the question.
            if (!StringUtils.isEmpty(item.answer)) {
                answerView.setText(item.answer);
            }

            // isInError and validationErrorMessage come from the question model; this branch only
            // displays them, with an error outline on the field.
            if (item.isInError) {
                holder.errorView.setText(item.validationErrorMessage);
                holder.errorView.setVisibility(View.VISIBLE);
                DialogUtils.applyErrorBackground(answerView, R.drawable.rounded_edit_text_fill_error_outline, true);
            } else {
                holder.errorView.setText("");
                holder.errorView.setVisibility(View.GONE);
                DialogUtils.applyErrorBackground(answerView, 0, false);
            }

            answerView.addTextChangedListener(new AnswerTextWatcher(this, answerView));
        }

        // Even positions are white and odd ones use stripeColor, for example 0, 2 and 4 white, 1
        // and 3 striped; with stripedRows false every row uses stripeColor.
        if (this.stripedRows && position % 2 == 0) {
            curCell.setBackgroundColor(Color.WHITE);
        } else {
            curCell.setBackgroundColor(stripeColor);
        }

        return curCell;
    }

    /**
     * Writes the whole question list, with answers typed so far, under the key restoreState reads;
     * a null bundle is ignored.
     */
    public void saveState(final Bundle outState)
    {
        if (outState != null) {
            outState.putParcelableArray("data_brandServiceQuestionItemAdapter",
                    questions.toArray(new BrandServiceQuestion[questions.size()])
            );
        }
    }

    /**
     * Unlike the other adapters here, it clears the existing questions first, so restoring
     * replaces the list rather than appending to it. Notifications stay off until the single
     * notifyDataSetChanged, which also re-enables them.
     */
    public void restoreState(final Bundle savedInstanceState)
    {
        final String key = "data_brandServiceQuestionItemAdapter";
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            final Parcelable[] data = savedInstanceState.getParcelableArray(key);
            setNotifyOnChange(false);
            clear();
            for (final Parcelable parcelable : data) {
                add((BrandServiceQuestion) parcelable);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public BrandServiceQuestion getItem(final int position)
    {
        return getQuestion(position);
    }

    public BrandServiceQuestion getQuestion(final int position)
    {
        return questions.get(position);
    }

    @Override
    public int getCount()
    {
        return questions.size();
    }

}
