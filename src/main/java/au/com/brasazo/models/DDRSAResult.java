/*
 * Carries either a content string or an ApiError. Each constructor sets one field and leaves the
 * other null, and toString shows whichever applies.
 */
package au.com.brasazo.models;

import unnamed.ApiError;

public class DDRSAResult {

    public final String content;

    public final ApiError error;

    public DDRSAResult(String content) {
        this.content = content;
        this.error = null;
    }

    public DDRSAResult(ApiError error) {
        this.error = error;
        this.content = null;
    }

    @Override
    public String toString() {
        return String.format("DDRSAResult{result=%s}", error == null ? content : error.statusMessage);
    }
}
