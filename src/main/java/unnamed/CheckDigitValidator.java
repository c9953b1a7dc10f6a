package unnamed;

/**
 * Validation class for Checkdigits
 */
public final class CheckDigitValidator extends BaseValidator
{
	private final NotEmptyValidator notEmptyValidator = new NotEmptyValidator();
	private final NumericValidator numericValidator = new NumericValidator();
	private final LengthValidator lengthValidator = new LengthValidator(10, true);

	public CheckDigitValidator()
	{
		super("Invalid member number");
	}

	@Override
	public boolean isValid(String text)
	{

		// Valid if input is not empty, is numeric, is the exact length, and the check digit matches.

		boolean valid = false; // Default is the value is invalid.
		// Because of short-circuiting, the split and parse run only on a non-empty, numeric string
		// of exactly 10 characters.
		if (notEmptyValidator.isValid(text) && numericValidator.isValid(text) && lengthValidator.isValid(text))
		{
			// Splits before every character except the first, giving one string per digit.
			final String[] digits = text.split("(?!^)");
			final int checkDigit = Integer.parseInt(digits[digits.length - 1]);
			int sum = 0;
			for (int i = 0; i < digits.length - 1; i++)
			{
				sum += Integer.parseInt(digits[i]);
			}

			// The last digit must equal the sum of the first nine modulo 7. For 123456789 the sum
			// is 45 and 45 % 7 = 3, so 1234567893 passes.
			if (sum % 7 == checkDigit)
			{
				valid = true;
			}
		}
		return valid;
	}
}
