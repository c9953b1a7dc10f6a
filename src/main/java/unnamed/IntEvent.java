/*
 * Message carrying one mutable int value.
 */
package unnamed;

public final class IntEvent
{
	public int value;

	public IntEvent(int intValue)
	{
		this.value = intValue;
	}
}
