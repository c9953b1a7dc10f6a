/*
 * Interface for anything that accepts a map of tracking properties through track.
 */
package unnamed;

import java.util.Map;

public interface TrackingSink {
	void track(Map properties);
}
