package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list row holder, created by reflection (no-arg constructor) for one view type. It builds the
 * row view once and then binds each item shown in it.
 */
public abstract class ViewHolder {

    protected Context context;
    protected BaseAdapter adapter;
    protected int position;
    public View view;

    /** Builds the row view. */
    protected abstract View inflate(LayoutInflater inflater, ViewGroup parent);

    /** Fills the row for the item at {@link #position}. */
    protected abstract void bind(Object item);

    public final View create(Context context, BaseAdapter adapter, ViewGroup parent) {
        this.context = context;
        this.adapter = adapter;
        this.view = inflate(LayoutInflater.from(context), parent);
        view.setTag(this);
        return view;
    }

    public final void bindAt(Object item, int position) {
        this.position = position;
        bind(item);
    }
}
