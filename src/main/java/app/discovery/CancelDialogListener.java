package app.discovery;

import android.content.DialogInterface;

import app.api2.OrderManager;
import bx.j_2;

import com.calvavex.weight.LoadingDialog;

/**
 * Runs when the user confirms the cancel dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final OrderAdapter owner;
    final String orderNo;
    final j_2 holder;

    CancelDialogListener(OrderAdapter owner, String orderNo, j_2 holder) {
        this.owner = owner;
        this.orderNo = orderNo;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog appears before the cancel request for orderNo is sent.
        LoadingDialog.show(owner.b);
        OrderManager.getInstance().cancelOrder(orderNo, new OrderCancelCallback(this));
    }
}
