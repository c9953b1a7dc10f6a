package unnamed;

/**
 * Validates the length of the user's input. <br>
 */
public final class FixedLengthValidator implements Validator
{

	public String text;
	/**
	 * This defaults to 0, so until it is set no input passes, because empty input always fails.
	 */
	public int length;

	@Override
	public boolean isValid(final String input)
	{
		// Valid if input length matches length
		return StringUtils.isEmpty(input) ? false : (input.length() == length);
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

	@Override
	public String getErrorMessage()
	{
		return " cannot be empty and must be " + this.length + " characters in length.";
	}
}
