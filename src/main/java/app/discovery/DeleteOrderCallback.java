/*
 * Finishes deleting an order once the server reports success. It removes the row from the
 * OrderAdapter at the position the confirm listener captured, then either shows the empty view or
 * refreshes the list, and finally dismisses the loading dialog.
 */
package app.discovery;

import android.view.View;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.activity.OrderActivity;
import com.calvavex.weight.LoadingDialog;

class DeleteOrderCallback extends GenericsCallback {
    final DeleteOrderConfirmListener deleteListener;

    DeleteOrderCallback(DeleteOrderConfirmListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onDataError(int code, String message) {
    }

    @Override
    public void onSuccess(String t) {
        deleteListener.adapter.data.remove(deleteListener.position);
        // The empty view is shown when every remaining order has status 4, including when none
        // remain; any other status only refreshes the list.
        boolean allCancelled = true;
        for (int i = 0; i < deleteListener.adapter.data.size(); i++) {
            if (deleteListener.adapter.data.get(i).getStatus() != 4) {
                allCancelled = false;
                break;
            }
        }
        if (allCancelled) {
            OrderActivity.ivIngEmpty.setVisibility(View.VISIBLE);
            OrderActivity.rvIng.setVisibility(View.GONE);
        } else {
            deleteListener.adapter.notifyDataSetChanged();
        }
        LoadingDialog.dismiss();
    }
}
