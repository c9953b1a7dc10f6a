package unnamed;

/**
 * One section: its first position and its item count, as counted by groupItems.
 */
final class Group {

	int count;

	private int position; // the first position in the listview belonging to the group

	public Group(int position) {
		super();
		this.position = position;
		this.count = 0;
	}
}
