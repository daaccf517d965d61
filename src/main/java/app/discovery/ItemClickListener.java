/*
 * Forwards a tap on an entity row to the adapter's OnItemClickListener, passing the row view, the
 * entity captured at bind time and the adapter position read at tap time.
 */
package app.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvavex.entity.MultipleEntity;

class ItemClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final RecyclerView.ViewHolder viewHolder;
    final MultipleEntity entity;

    ItemClickListener(FeedAdapter adapter, RecyclerView.ViewHolder viewHolder, MultipleEntity entity) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        int position = viewHolder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(viewHolder.itemView, entity, position);
    }
}
