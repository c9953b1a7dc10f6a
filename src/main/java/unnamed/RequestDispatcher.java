/*
 * Takes HttpRequests to send, and cancels the ones carrying a given tag.
 */
package unnamed;

public interface RequestDispatcher {
    void add(HttpRequest request);

    void cancelAll(Object tag);
}
