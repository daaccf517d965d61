package app.discovery;

import app.common.FontProvider;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

/**
 * Network callback for cancelling an order. On success the row behind orderPage's holder is
 * switched to its cancelled look, and the loading dialog is dismissed last.
 */
class OrderCancelCallback extends GenericsCallback {
    final CancelDialogListener orderPage;

    OrderCancelCallback(CancelDialogListener orderPage) {
        this.orderPage = orderPage;
    }

    @Override
    public void onDataError(int code, String message) {
    }

    @Override
    public void onSuccess(String t) {
        // The order buttons are hidden and the delete control is shown in their place.
        orderPage.holder.setVisible(R.id.ll_order_button, false);
        orderPage.holder.setText(R.id.tv_pay_stauts, "订单已取消");
        orderPage.holder.setTextColor(R.id.tv_pay_stauts, MyApplication.getInstance().getResources().getColor(R.color.black_300));
        orderPage.holder.setVisible(R.id.tv_delete, true);
        orderPage.holder.setTypeface(R.id.tv_delete, FontProvider.getIconTypeface());
        LoadingDialog.dismiss();
    }
}
