/*
 * Checks a day-of-year value against a separate year field: it fails only when that field holds
 * the current year and the value is below today's day of year.
 */
package unnamed;

import android.widget.EditText;

import org.joda.time.DateTime;

public final class NotPastDayValidator extends BaseValidator
{
	private final EditText input;

	/**
	 * Validator for days that must not be in the past.
	 * 
	 * @param input field holding the year
	 */
	public NotPastDayValidator(final EditText input)
	{
		super("must not be in the past");
		this.input = input;
	}

	@Override
	public boolean isValid(String value)
	{
		final int dateFrom;
		boolean valid = false;

		try
		{
			dateFrom = Integer.parseInt(input.getText().toString());
		}
		catch (NumberFormatException e)
		{
			// An unparseable year field lets any value pass, since the day cannot be tied to a
			// year.
			return true;
		}

		final DateTime today = DateTime.now();
		try
		{
			// Example: with the year field at the current year and today being day 100, 99 fails
			// and 100 passes; a non-numeric value leaves valid false.
			if (dateFrom == today.getYear() && Integer.parseInt(value) < today.getDayOfYear())
			{
				return valid;
			}
			valid = true;
		}
		catch (NumberFormatException ignored)
		{
		}
		return valid;
	}
}
