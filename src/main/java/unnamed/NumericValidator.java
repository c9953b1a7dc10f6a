/*
 * Validator whose check is delegated entirely to StringUtils.isNumeric; setText and getText only
 * store a string and do not affect isValid.
 */
package unnamed;

public final class NumericValidator implements Validator
{
	private String text;

	/**
	 * NumericValidator for numeric values in general
	 */
	public NumericValidator()
	{

	}

	@Override
	public boolean isValid(final String amount)
	{
		return StringUtils.isNumeric(amount);
	}

	@Override
	public String getErrorMessage()
	{
		return "can only be numbers";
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
