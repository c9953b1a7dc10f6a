package unnamed;

import au.com.brasazo.models.PaymentInstrument;

import java.util.List;

/**
 * Receives the outcome of preparing a payment: the instruments with their surcharges, or an error.
 */
public interface SurchargeListener {
    void onSurchargeResponse(List<PaymentInstrument> response);

    void onSurchargeError(int code, String error, String message);
}
