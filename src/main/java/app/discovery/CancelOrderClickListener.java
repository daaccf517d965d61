package app.discovery;

import android.view.View;

import bx.j_2;

import com.calvavex.entity.OrderEntity;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final j_2 holder;
    final OrderEntity entity;

    CancelOrderClickListener(OrderAdapter owner, j_2 holder, OrderEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog; nothing is cancelled until the user confirms.
        owner.showCancelDialog(holder, entity.getOrder_id());
    }
}
