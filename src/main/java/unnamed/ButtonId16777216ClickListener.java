/*
 * Dialog click listener that reports the fixed button id 0x1000000 to each
 * ButtonDialogClickListener in the fragment's responseList, passing the fragment's dialog, tag and
 * arguments. The which argument from Android is ignored, so the reported id depends only on which
 * listener class was attached.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;

import java.util.Iterator;

public final class ButtonId16777216ClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;


    public ButtonId16777216ClickListener(AlertDialogFragment alertDialogFragment) {
        this.fragment = alertDialogFragment;
    }

    @Override

    public final void onClick(DialogInterface dialogInterface, int which) {
        Iterator<ButtonDialogClickListener> iterator  = this.fragment.responseList.iterator();
        while(iterator.hasNext()) {
            ButtonDialogClickListener buttonDialogClickListener = iterator.next();

            // Null entries are skipped, so one empty slot does not stop the others being notified.
            if(buttonDialogClickListener != null) {
                buttonDialogClickListener.onButtonDialogClick(this.fragment.mDialog,
                        this.fragment.mTag,
                        0x1000000,
                        this.fragment.getArguments());
            }
        }
    }
}
