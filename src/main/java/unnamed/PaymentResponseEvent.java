/*
 * Immutable message wrapping one payment response model.
 */
package unnamed;

import au.com.brasazo.models.PaymentResponse;

public final class PaymentResponseEvent
{
	public final PaymentResponse response;

	public PaymentResponseEvent(PaymentResponse paymentResponse)
	{
		this.response = paymentResponse;
	}
}
