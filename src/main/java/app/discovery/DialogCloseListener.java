package app.discovery;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action of its own.
 */
class DialogCloseListener implements DialogInterface.OnClickListener {
    final OrderAdapter orderList;

    DialogCloseListener(OrderAdapter orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
