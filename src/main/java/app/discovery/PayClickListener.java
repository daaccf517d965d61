/*
 * Opens the payment screen for an order, passing its order id, the total number of items and the
 * formatted total fee as extras.
 */
package app.discovery;

import android.content.Intent;
import android.view.View;

import app.common.PriceFormatter;

import com.calvavex.activity.PayOrderActivity;
import com.calvavex.entity.OrderEntity;

class PayClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final OrderEntity entity;

    PayClickListener(OrderAdapter owner, OrderEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, PayOrderActivity.class);
        intent.putExtra("order_no", entity.getOrder_id());
        int totalNum = 0;
        // The item total adds up every content line's count; for example, counts 2 and 3 give
        // totalNum 5, and an empty content list gives 0.
        for (int i = 0; i < entity.getContent().size(); i++) {
            totalNum += entity.getContent().get(i).getCount();
        }
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("totalPrice", PriceFormatter.formatYuan(entity.getTotal_fee()));
        owner.context.startActivity(intent);
    }
}
