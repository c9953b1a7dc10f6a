/*
 * Gathers the configured root path folders into a set, so duplicates collapse; null preferences
 * leave the set empty.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class TrustedHostSet {
    final HashSet<String> trustedHosts = new HashSet();

    public TrustedHostSet(ConfigStore preferences) {
        if (preferences != null) {
            this.trustedHosts.addAll(Arrays.asList(preferences.getRootPathFolders()));
        }
    }
}
