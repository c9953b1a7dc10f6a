package unnamed;

/**
 * Told the text of the phone field after each change that the formatting watcher reports.
 */
public interface PhoneTextListener
{
	void onNumberChanged(String number);
}
