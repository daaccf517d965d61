package app.discovery;

import android.view.View;

import bx.j_2;

import com.calvavex.entity.OrderEntity;

class DeleteOrderClickListener implements View.OnClickListener {
    final OrderAdapter owner;
    final j_2 holder;
    final OrderEntity entity;

    DeleteOrderClickListener(OrderAdapter owner, j_2 holder, OrderEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Row position is read at tap time and passed to the delete dialog.
        owner.showDeleteDialog(holder.e(),entity.getOrder_id());
    }
}
