package app.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvavex.entity.CollocationEntity;

class IdeaClickListener implements View.OnClickListener {
    final IdeaAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final CollocationEntity.IdeaEntry idea;

    IdeaClickListener(IdeaAdapter adapter, RecyclerView.ViewHolder holder, CollocationEntity.IdeaEntry idea) {
        this.adapter = adapter;
        this.holder = holder;
        this.idea = idea;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The listener receives the row view, the idea captured at bind time, and the value of
        // holder.getAdapterPosition() read at click time.
        adapter.listener.onItemClick(holder.itemView, idea, position);
    }
}
