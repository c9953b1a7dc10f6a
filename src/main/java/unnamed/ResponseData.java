/*
 * A mutable holder for an HTTP status code, its text and detail.
 */
package unnamed;

public final class ResponseData {
    public int statusCode;
    public String statusText;
    public String statusDetail;
}
