/*
 * Handles a tap on an order's delete control by asking the adapter to show its confirmation
 * dialog.
 */
package app.discovery;

import android.view.View;

import app.ui.CommonViewHolder;

import com.calvavex.entity.OrderEntity;

class DeleteOrderClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final CommonViewHolder holder;
    final OrderEntity entity;

    DeleteOrderClickListener(OrderAdapter owner, CommonViewHolder holder, OrderEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The row position is read at tap time rather than at bind time, so it reflects any moves
        // since the row was bound.
        owner.showDeleteDialog(holder.getAdapterPosition(),entity.getOrder_id());
    }
}
