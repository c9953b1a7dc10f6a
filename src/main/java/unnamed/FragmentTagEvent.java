/*
 * Immutable message carrying a single fragment tag string.
 */
package unnamed;

public final class FragmentTagEvent
{
	public final String tag;

	public FragmentTagEvent(String fragmentTag)
	{
		this.tag = fragmentTag;
	}
}
