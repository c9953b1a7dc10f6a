package au.com.brasazo.models;

import unnamed.ApiError;
import unnamed.Function;
import unnamed.Outcome;

/**
 * A payment's response or its error, posted on the bus with the correlation id of the request
 * that asked for it.
 */
public class PaymentResponseOrError
{
    private final Outcome<ApiError, PaymentResponse> result;
    public final CorrelationId correlationId;

    public PaymentResponseOrError(PaymentResponse response, CorrelationId correlationId)
    {
        this.result = Outcome.success(response);
        this.correlationId = correlationId;
    }

    public PaymentResponseOrError(ApiError error, CorrelationId correlationId)
    {
        this.result = Outcome.error(error);
        this.correlationId = correlationId;
    }

    /**
     * Hands the response or the error to its function, but only when this answers the request of
     * the given id; an answer to another request is ignored.
     */
    public void either(CorrelationId expected, Function<? super PaymentResponse, ?> onResponse, Function<? super ApiError, ?> onError)
    {
        if (correlationId != null && correlationId.equals(expected))
        {
            result.handle(onError, onResponse);
        }
    }
}
