/*
 * Shows collocation ideas in a RecyclerView, each row an image with a name. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindHolder. A row gets a click listener only when
 * an item listener was set before that row was bound.
 */
package app.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.CommonViewHolder;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.entity.CollocationEntity;

import java.util.List;

/**
 * Raw RecyclerView.Adapter. onBindViewHolder casts to CommonViewHolder, which holds because
 * createHolder makes every holder.
 */
public class IdeaAdapter extends RecyclerView.Adapter {

    /**
     * Set through setOnItemClickListener and called by IdeaClickListener when a row is clicked.
     */
    FeedAdapter.OnItemClickListener listener;
    private List<CollocationEntity.IdeaEntry> ideas;
    private Context context;

    public IdeaAdapter(Context context, List<CollocationEntity.IdeaEntry> ideas){
        this.context = context;
        this.ideas = ideas;
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params declared on the item's root view are not
        // applied.
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_collcation_idea, null));
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        CollocationEntity.IdeaEntry idea = ideas.get(position);
        holder.setText(R.id.idea_textview, idea.getName());
        ImageView imageView = (ImageView) holder.findView(R.id.idea_imageview);
        // The image options are built from 6dp converted to pixels.
        ImageUtil.showImage(idea.getCover_url(), imageView, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(context,6f)));
        bindItemClick(holder, idea);
    }

    @Override
    public int getItemCount() {
        return ideas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CommonViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public void setOnItemClickListener (FeedAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void bindItemClick(final RecyclerView.ViewHolder holder, final CollocationEntity.IdeaEntry idea) {
        // With no listener set, no click handler is attached, so a listener set later affects only
        // rows bound after that.
        if (listener != null) {
            holder.itemView.setOnClickListener(new IdeaClickListener(this, holder, idea));
        }
    }
}
