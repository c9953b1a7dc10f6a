/*
 * Receives status, message and body on both the error path and the response path.
 */
package unnamed;

public interface RawResponseCallback {
    void onError(int i, String str, String str2);

    void onResponse(int i, String str, String str2);
}
