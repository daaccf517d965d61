/*
 * Dialog confirm button that shows a loading dialog and asks OrderManager to delete the order.
 * DeleteOrderCallback then uses this listener's adapter and position to update the list and close
 * that dialog.
 */
package app.discovery;

import android.content.DialogInterface;

import app.manager.OrderManager;
import com.calvavex.weight.LoadingDialog;

class DeleteOrderConfirmListener implements DialogInterface.OnClickListener {
    final OrderAdapter adapter;
    final String orderId;
    final int position;

    DeleteOrderConfirmListener(OrderAdapter adapter, String orderId, int position) {
        this.adapter = adapter;
        this.orderId = orderId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(adapter.context);
        OrderManager.getInstance().deleteOrder(orderId, new DeleteOrderCallback(this));
    }
}
