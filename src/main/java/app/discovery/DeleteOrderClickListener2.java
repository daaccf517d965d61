package app.discovery;

import android.content.DialogInterface;

import app.api2.OrderManager;
import com.calvavex.weight.LoadingDialog;

/**
 * Delete-confirm handler. It keeps the adapter, order id and row position so the callback can
 * remove that row.
 */
class DeleteOrderClickListener2 implements DialogInterface.OnClickListener {
    final OrderAdapter orderList;
    final String orderId;
    final int position;

    DeleteOrderClickListener2(OrderAdapter orderList, String orderId, int position) {
        this.orderList = orderList;
        this.orderId = orderId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog is shown before the request and dismissed by DeleteOrderCallback.
        LoadingDialog.show(orderList.context);
        OrderManager.getInstance().deleteOrder(orderId, new DeleteOrderCallback(this));
    }
}
