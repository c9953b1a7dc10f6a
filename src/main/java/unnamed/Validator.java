package unnamed;

/**
 * Interface that must be implemented by all Validators. <br>
 * This class properly describes how to validate form fields. <br>
 */
public interface Validator
{

	/**
	 * Returns whether the value passes. getErrorMessage describes a failure.
	 */
	boolean isValid(String testString);

	String getErrorMessage();

	void setText(String text);

	String getText();
}
