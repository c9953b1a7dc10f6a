/*
 * Immutable message asking for the fragment with the given tag to become active, with a toString
 * for logging.
 */
package unnamed;

public final class RequestChangeActiveFragmentEvent
{
	public final String fragmentTag;

	public RequestChangeActiveFragmentEvent(String tag)
	{
		this.fragmentTag = tag;
	}

	@Override
	public final String toString()
	{
		return "OnRequestChangeActiveFragment{fragmentTag=\'" + this.fragmentTag + "\'}";
	}
}
