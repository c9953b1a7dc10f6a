/*
 * Per-row views plus the question they show; set as the answer EditText's tag so listeners can
 * reach the question.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.brasazo.models.BrandServiceQuestion;

public final class QuestionViewHolder {
    public TextView questionView;
    public ViewGroup answerContainer;
    public BrandServiceQuestion question;
    public TextView helpView;
    public TextView errorView;
}
