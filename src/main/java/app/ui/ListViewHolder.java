/*
 * Caches a list row's inflated view and its child views so an adapter can reuse them across
 * getView calls. obtain inflates a new row when the recycled convertView is null and stores the
 * holder in that row's tag, or else reads the holder back from the tag and updates its position.
 * findView looks each child up by id once and keeps it in a SparseArray. The chained setters all
 * go through findView and return the holder, so calls can be strung together.
 */
package app.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

public class ListViewHolder {

    private final SparseArray<View> views;
    private View itemView;
    private int position;

    private ListViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        // attachToRoot is false, so the parent's layout params are applied but the row is not
        // added to it; the list adds the row itself.
        itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // The tag is how obtain finds this holder again when the list hands the row back as
        // convertView.
        itemView.setTag(this);
    }

    public static ListViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder(context, parent, layoutResId, position);
        } else {
            // convertView must have come from obtain, or this cast fails or yields null;
            // layoutResId is ignored here, so the reused row keeps the layout it was first
            // inflated with.
            holder = (ListViewHolder) convertView.getTag();
            holder.position = position;
        }

        return holder;
    }

    /**
     * 获得宿主view
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        // An id that is not found stores null, and get returns null again next time, so a missing
        // view is searched for on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        // Unchecked cast: asking for the wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public ListViewHolder setOnCheckedChangeListener(int viewId,
                                                   CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = findView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ListViewHolder setChecked(int viewId, boolean checked) {
        View view = findView(viewId);
        // CheckedTextView is not a CompoundButton, so both cases are tested; a view of any other
        // type is left unchanged.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }

        return this;
    }

    public ListViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ListViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ListViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ListViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
