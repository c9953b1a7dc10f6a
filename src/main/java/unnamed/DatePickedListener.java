/*
 * Receives the picked date, formats it as dd/MM/yyyy, shows it in the field and stores the same
 * string as the question's answer through the field's QuestionViewHolder tag.
 */
package unnamed;

import android.widget.DatePicker;
import android.widget.EditText;

import org.joda.time.DateTime;

final class DatePickedListener implements DateSelectionListener {

    final BrandServiceQuestionAdapter adapter;

    final EditText editText;

    DatePickedListener(final BrandServiceQuestionAdapter adapter, final EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void onDateSelected(final DatePicker datePicker, final int year, final int month, final int day) {
        // update the UI
        final DateTime date = new DateTime();
        // Starts from the current instant and replaces its year, month and day; the time part is
        // dropped by the format.
        final DateTime cd_year = date.withYear(year);
        final DateTime cd_month = cd_year.withMonthOfYear(month);
        final DateTime cd_day = cd_month.withDayOfMonth(day);

        final String formattedDate = cd_day.toString("dd/MM/yyyy");
        editText.setText(formattedDate);
        final QuestionViewHolder tempHolder = (QuestionViewHolder) editText.getTag();

        tempHolder.question.answer = formattedDate;
    }
}
