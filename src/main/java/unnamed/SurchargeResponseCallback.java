/*
 * Receives the surcharge reply for SurchargeFetchFunction, stores the amount in cents on its
 * fragment and refreshes the amount views. On error it hides the spinner and shows a dialog,
 * leaving the stored surcharge unchanged.
 */
package unnamed;

import au.com.brasazo.models.SurchargeResponse;
import java.math.BigDecimal;

final class SurchargeResponseCallback implements ValueCallback {
    final SurchargeFetchFunction parent;

    SurchargeResponseCallback(SurchargeFetchFunction parent) {
        this.parent = parent;
    }

    @Override
    public final void onResponse(Object result_) {
        SurchargeResponse result = (SurchargeResponse) result_;
        // Building the BigDecimal from the printed string keeps its decimal digits, so 1.5 becomes
        // 150. Digits past two places are truncated by intValue, so 1.239 gives 123.
        this.parent.fragment.mSurchargeAmount = new BigDecimal(String.valueOf(result.surchargeAmount)).movePointRight(2).intValue();
        this.parent.fragment.updateAmountViews();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.parent.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.parent.fragment.getActivity(), "Error", "An server error occurred while preparing the payment.\r\n\r\nPlease try again later.");
    }
}
