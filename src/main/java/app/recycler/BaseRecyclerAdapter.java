package app.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.ui.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-adapter style RecyclerView adapter: one row layout, one data list, convert() binds a row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected final int layoutResId;
    public List<T> data;
    /** Context of the RecyclerView (the hosting Activity), set when the first row is created. */
    public Context context;
    private AddressItemClickListener itemClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return CommonViewHolder.create(context, parent, layoutResId);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Binds one item to its row. */
    protected abstract void convert(CommonViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    /** Removes the item at position and animates its row away. */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /** Row taps report the item's index in the data list. */
    public void setItemClickListener(AddressItemClickListener listener) {
        this.itemClickListener = listener;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AddressItemClickListener listener) {
        setItemClickListener(listener);
    }

    public interface AddressItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemClickListener extends AddressItemClickListener {
    }

    public interface RefreshListener {
        void onRefreshComplete();
    }
}
