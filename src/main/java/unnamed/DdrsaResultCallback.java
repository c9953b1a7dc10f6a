/*
 * Publishes a DDRSAResult through PaymentManager for either outcome: the raw body on success, or
 * an ApiError built from status, message and body on failure. Each outcome publishes exactly one
 * result.
 */
package unnamed;

import au.com.brasazo.models.DDRSAResult;

final class DdrsaResultCallback implements SuccessCallback {

    final PaymentManager paymentService;

    DdrsaResultCallback(PaymentManager paymentService) {
        this.paymentService = paymentService;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        paymentService.publishResult(new DDRSAResult(responseBody));
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {
        paymentService.publishResult(new DDRSAResult(new ApiError(statusCode, statusMessage, responseBody)));
    }
}
