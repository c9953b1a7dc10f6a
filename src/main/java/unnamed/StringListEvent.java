/*
 * Immutable message holding a list of strings, stored as given.
 */
package unnamed;

import java.util.List;

public final class StringListEvent
{
	public final List<String> values;

	public StringListEvent(List<String> strings)
	{
		this.values = strings;
	}
}
