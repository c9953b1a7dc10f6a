package unnamed;

/**
 * Class to provide validation to the length of text.
 */
public final class LengthValidator implements Validator
{
	private final boolean exact;
	private final int length;
	private String text;

	/**
	 * Instantiates a new length validator.
	 * 
	 * @param length
	 *           the length
	 * @param exact
	 *           whether the length must match exactly
	 */
	public LengthValidator(final int length, final boolean exact)
	{
		this.exact = exact;
		this.length = length;
	}

	@Override
	public boolean isValid(final String text)
	{
		boolean valid = true;
		// exact requires text.length() == length. Otherwise any length up to and including length
		// passes, so empty text passes.
		if (exact)
		{
			valid = text.length() == length;
		}
		else
		{
			valid = !(text.length() > length);
		}

		return valid;
	}

	@Override
	public String getErrorMessage()
	{
		// The message follows the mode; length 10, not exact, gives "must be no more than 10
		// characters in length".
		return String.format(exact ? ("must be exactly %d characters in length") : ("must be no more than %d characters in length"),
				length);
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
