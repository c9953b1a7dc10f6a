/*
 * Holds a failed API response's status code, status message and body as an immutable value, with
 * equality defined over all three fields.
 */
package unnamed;

public final class ApiError {
    public final int statusCode;
    public final String statusMessage;
    public final String data;

     public ApiError(int statusCode, String statusMessage, String responseBody) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.data = responseBody;
    }

    public final String toString() {
        // A null message or null data prints as the text null.
        return String.format("Error{statusCode=%d, statusMessage='%s', data='%s'}", new Object[]{Integer.valueOf(this.statusCode), this.statusMessage, this.data});
    }

    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            ApiError error = (ApiError)other;
            // Two errors are equal only when their status codes match and their data and
            // statusMessage are each either both null or equal.
            return this.statusCode != error.statusCode?false:((this.data != null?this.data.equals(error.data):error.data == null)?(this.statusMessage != null?this.statusMessage.equals(error.statusMessage):error.statusMessage == null):false);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // Combines the three fields with multiplier 31, counting null as 0. For 404 with null
        // message and data the hash is 404*31*31 = 388244, which keeps it consistent with equals.
        int result = this.statusCode;
        result = result * 31 + (this.statusMessage != null?this.statusMessage.hashCode():0);
        result = result * 31 + (this.data != null?this.data.hashCode():0);
        return result;
    }
}
