/*
 * Success counterpart of DialogErrorFunction: apply casts the argument to a String message and
 * hands it with an empty Bundle to the listener. It then dismisses the dialog and returns Unit.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public final class DialogSuccessFunction implements Function {
    public DialogSuccessFunction(ResultWithCorrelation resultWithCorrelation, NetworkProgressListener networkProgressListener, Dialog dialog) {
        this.result = resultWithCorrelation;
        this.listener = networkProgressListener;
        this.dialog = dialog;
    }

    @Override
    public final Object apply(Object message) {
        this.listener.onNetworkProgressDialogUpdateSuccess((String) message, new Bundle());
        this.dialog.dismiss();
        return Unit.instance();
    }

    private final ResultWithCorrelation result;
    private final NetworkProgressListener listener;
    private final Dialog dialog;
}
