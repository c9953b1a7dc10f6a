/*
 * Receives the section key and match count once a filter pass ends.
 */
package unnamed;

public interface FilterCompleteCallback {
    void onFilterComplete(String sectionKey, int count);
}
