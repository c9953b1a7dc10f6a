package unnamed;

/**
 * Validation class for bank account numbers: digits only, at most nine of them.
 */
public final class AccountNumberValidator extends BaseValidator
{
	public AccountNumberValidator()
	{
		super("Invalid account number");
	}

	@Override
	public boolean isValid(String text)
	{
		return StringUtils.isNumeric(text) && text.length() <= 9;
	}
}
