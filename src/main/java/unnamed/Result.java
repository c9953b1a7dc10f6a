/*
 * Pairs either a value or an ApiError with the CorrelationId of its request.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;

public final class Result<T> {
    public final CorrelationId correlationId;
    public final ApiError error;
    public final T value;

    /**
     * Each constructor sets the other field to null. Callers should test error to tell the
     * outcomes apart, since a null t leaves both fields null.
     */
    public Result(T t, CorrelationId correlationId) {
        this.correlationId = correlationId;
        this.value = t;
        this.error = null;
    }

    public Result(ApiError apiError, CorrelationId correlationId) {
        this.correlationId = correlationId;
        this.value = null;
        this.error = apiError;
    }
}
