/*
 * Immutable message naming the tag of the fragment that became active, with a toString for
 * logging.
 */
package unnamed;

public final class FragmentChangedEvent
{
	public final String fragmentTag;

	public FragmentChangedEvent(String tag)
	{
		this.fragmentTag = tag;
	}

	@Override
	public final String toString()
	{
		return "OnActiveFragmentChanged{fragmentTag=\'" + this.fragmentTag + "\'}";
	}
}
