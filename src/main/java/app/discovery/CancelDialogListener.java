/*
 * Runs when the cancel-order dialog is confirmed. It shows a loading dialog on the adapter's
 * context, then asks OrderManager to cancel the order by its number, passing an
 * OrderCancelCallback that holds this listener and so the row's holder.
 */
package app.discovery;

import android.content.DialogInterface;

import app.manager.OrderManager;
import app.ui.CommonViewHolder;

import com.calvavex.weight.LoadingDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final OrderAdapter owner;
    final String orderNo;
    final CommonViewHolder holder;

    CancelDialogListener(OrderAdapter owner, String orderNo, CommonViewHolder holder) {
        this.owner = owner;
        this.orderNo = orderNo;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(owner.context);
        OrderManager.getInstance().cancelOrder(orderNo, new OrderCancelCallback(this));
    }
}
