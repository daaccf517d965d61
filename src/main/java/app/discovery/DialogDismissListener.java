/*
 * Dialog button listener whose click does nothing itself, so the button keeps only the dialog's
 * own behavior.
 */
package app.discovery;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final OrderAdapter adapter;

    DialogDismissListener(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
