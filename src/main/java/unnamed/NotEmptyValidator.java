package unnamed;

/**
 * A Validator implementation that will ensure the User's input is not empty.
 *
 */
public final class NotEmptyValidator implements Validator
{

	/**
	 * When true, leading and trailing whitespace is stripped before the check, so whitespace-only
	 * input counts as empty.
	 */
	private boolean trimInput;
	public String text;

	/**
	 * NotEmptyValidator Constructor
	 */
	public NotEmptyValidator()
	{
		this.trimInput = false;
	}

	/**
	 * NotEmptyValidator Constructor
	 * 
	 * @param trimInput whether the input is trimmed before checking
	 */
	public NotEmptyValidator(final boolean trimInput)
	{
		this.trimInput = trimInput;
	}

	@Override
	public boolean isValid(String input)
	{
		final boolean valid;

		if (trimInput && input != null)
		{
			input = input.trim();
		}

		// Null or zero-length input is invalid; any other string passes.
		valid = !(input == null || input.length() == 0);

		return valid;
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
		return "cannot be empty";
	}
}
