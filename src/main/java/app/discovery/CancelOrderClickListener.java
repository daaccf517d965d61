/*
 * Handles a tap on an order's cancel button by asking the adapter to show its confirmation dialog
 * for that order id and row holder; nothing is cancelled until the dialog is confirmed.
 */
package app.discovery;

import android.view.View;

import app.ui.CommonViewHolder;

import com.calvavex.entity.OrderEntity;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final CommonViewHolder holder;
    final OrderEntity entity;

    CancelOrderClickListener(OrderAdapter owner, CommonViewHolder holder, OrderEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        owner.showCancelDialog(holder, entity.getOrder_id());
    }
}
