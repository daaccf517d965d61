/*
 * Builds an alert with the message and Cancel and OK buttons but does not show it, so the caller
 * must show the returned dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A yes/no dialog for a question; only "OK" runs the listener. */
public final class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmDialog() {
    }

    public static Dialog create(Context context, String message, final ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, OK only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .create();
    }
}
