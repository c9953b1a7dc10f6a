/*
 * Callback that receives a list dialog's tag, the index of the clicked item and the dialog's
 * parameter Bundle.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public interface ItemListDialogListener {
    void onItemListDialogClick(Dialog dialog, String tag, int index, Bundle bundle);
}
