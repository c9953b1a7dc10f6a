/*
 * Reports a failed request to the progress listener and closes the dialog. apply casts its
 * argument to ApiError and forwards its status code, message and data with an empty Bundle. It
 * then dismisses the dialog and returns Unit.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public final class DialogErrorFunction implements Function {
    public DialogErrorFunction(ResultWithCorrelation resultWithCorrelation, NetworkProgressListener networkProgressListener, Dialog dialog) {
        this.result = resultWithCorrelation;
        this.listener = networkProgressListener;
        this.dialog = dialog;
    }

    @Override
    public final Object apply(Object apiError) {
        ApiError error = (ApiError) apiError;
        this.listener.onNetworkProgressDialogUpdateError(error.statusCode, error.statusMessage, error.data, new Bundle());
        this.dialog.dismiss();
        return Unit.instance();
    }

    private final ResultWithCorrelation result;
    private final NetworkProgressListener listener;
    private final Dialog dialog;
}
