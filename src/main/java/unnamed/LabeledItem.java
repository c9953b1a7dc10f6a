package unnamed;

/**
 * Contract for items that may carry display text, checked with hasText.
 */
public interface LabeledItem
{
	boolean hasText();

	CharSequence getText();
}
