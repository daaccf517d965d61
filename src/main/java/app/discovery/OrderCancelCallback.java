package app.discovery;

import app.common.FontProvider;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

/**
 * Network callback for cancelling an order. On success the row behind cancelListener's holder is
 * switched to its cancelled look, and the loading dialog is dismissed last.
 */
class OrderCancelCallback extends GenericsCallback {
    final CancelDialogListener cancelListener;

    OrderCancelCallback(CancelDialogListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onDataError(int code, String message) {
    }

    @Override
    public void onSuccess(String t) {
        // The order buttons are hidden and the delete control is shown in their place.
        cancelListener.holder.setVisible(R.id.ll_order_button, false);
        cancelListener.holder.setText(R.id.tv_pay_stauts, "订单已取消");
        cancelListener.holder.setTextColor(R.id.tv_pay_stauts, MyApplication.getInstance().getResources().getColor(R.color.black_300));
        cancelListener.holder.setVisible(R.id.tv_delete, true);
        cancelListener.holder.setTypeface(R.id.tv_delete, FontProvider.getIconTypeface());
        LoadingDialog.dismiss();
    }
}
