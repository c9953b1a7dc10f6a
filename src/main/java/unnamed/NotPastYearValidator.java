/*
 * Accepts a value only if it parses as an integer at least the current year from DateTime.now();
 * non-numeric input fails.
 */
package unnamed;

import org.joda.time.DateTime;

public final class NotPastYearValidator extends BaseValidator
{
	public NotPastYearValidator()
	{
		super("must not be in the past");
	}

	@Override
	public boolean isValid(final String value)
	{
		boolean valid = false;
		try
		{
			valid = Integer.parseInt(value) >= DateTime.now().getYear();
		}
		catch (NumberFormatException ignored)
		{
		}
		return valid;
	}
}
