package unnamed;

/**
 * A ValidationException should be thrown in the event a field
 * doesn't pass validation.
 * 
 */
public final class ValidationException extends Exception
{

	/**
	 * msg becomes the exception's detail message.
	 */
	public ValidationException(final String msg)
	{
		super(msg);
	}
}
