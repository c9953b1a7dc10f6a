/*
 * Callback that receives a number in E.164 form when it validates, or a notice that the input is
 * invalid.
 */
package unnamed;

public interface MobileNumberValidationListener
{
	void valid(String e164Format);

	void invalid();
}
