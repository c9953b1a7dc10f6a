/*
 * Pairs a request's correlation id with its outcome. One constructor records a success carrying
 * the response string; the other records an ApiError built from status code, message and data.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;

public final class ResultWithCorrelation {
    public final Outcome<ApiError, String> result;
    public final CorrelationId correlationId;

    public ResultWithCorrelation(String response, CorrelationId correlationId) {
        this.result = Outcome.success(response);
        this.correlationId = correlationId;
    }

    public ResultWithCorrelation(int i, String statusMessage, String data, CorrelationId correlationId) {
        this.result = Outcome.error(new ApiError(i, statusMessage, data));
        this.correlationId = correlationId;
    }
}
