/*
 * Base for list adapters that bind one item type into a fixed item layout. getView obtains a
 * ListViewHolder for the position, passing along a possibly recycled convertView. It then hands
 * the holder and the item to the subclass's bindView and returns the holder's view, so subclasses
 * implement only bindView.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context; // 上下文对象
    protected LayoutInflater inflater; // 布局填充器对象
    /**
     * Read on every getCount and getItem call, so changes to this list take effect on the next
     * query.
     */
    public List<T> items; // 要显示的列表数据集
    protected final int layoutResId; // 每条item的布局资源id

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public int getCount() {
        return this.items.size();
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The id is the position itself, so ids change when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = createViewHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    private ListViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ListViewHolder.obtain(context, convertView, parent, layoutResId, position);
    }

    /**
     * holder类用来数据绑定
     */
    public abstract void bindView(ListViewHolder holder, T item);

}
