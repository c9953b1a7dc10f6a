/*
 * Copies each edit of an answer field into the question model: onTextChanged reads the
 * QuestionViewHolder stored as the EditText's tag and overwrites its question's answer, so no
 * separate save step is needed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class AnswerTextWatcher implements TextWatcher {

    final BrandServiceQuestionAdapter adapter;

    final EditText editText;

    AnswerTextWatcher(final BrandServiceQuestionAdapter adapter, final EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // The tag must be the QuestionViewHolder set by BrandServiceQuestionAdapter.getView before
        // this watcher was attached.
        final QuestionViewHolder tempHolder = (QuestionViewHolder) editText.getTag();
        tempHolder.question.answer = s.toString();
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

}
