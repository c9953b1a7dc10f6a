package unnamed;

public final class NumericRangeValidator implements Validator
{
	private String text;
	/**
	 * Bounds are inclusive. The defaults accept any int.
	 */
	int minValue = Integer.MIN_VALUE;

	int maxValue = Integer.MAX_VALUE;

	private String[] prefixes = new String[0];

	/**
	 * NumericValidator for numeric values with a range
	 */
	public NumericRangeValidator()
	{
	}

	/**
	 * @param minValue Minimum value
	 * @param maxValue Maximum value
	 */
	public NumericRangeValidator(final int minValue, final int maxValue)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public boolean isValid(String value)
	{
		boolean valid = false;
		// Only the first matching prefix is stripped.
		for (String prefix : prefixes)
		{
			if (value.startsWith(prefix))
			{
				value = value.substring(prefix.length());
				break;
			}
		}

		try
		{
			// Parse the entered value and round it to the nearest integer
			final int parsedValue = Math.round(Float.parseFloat(value));

			// Rounding happens before the bounds check. With max 10, "10.4" rounds to 10 and
			// passes, while "10.5" rounds to 11 and fails.
			if (minValue <= parsedValue && parsedValue <= maxValue)
			{
				valid = true;
			}
		}
		catch (final NumberFormatException nfe)
		{
			// Assume invalid ... (if we couldn't format it sure wasn't valid)
		}
		return valid;
	}

	@Override
	public String getErrorMessage()
	{
		return "number out of range";
	}

	@Override
	public void setText(final String text)
	{
		this.text = text;
	}

	@Override
	public String getText()
	{
		return this.text;
	}

}
