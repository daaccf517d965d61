package app.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

public class ViewHolder2 {

    private final SparseArray<View> views;
    private View itemView;
    private int position;

    private ViewHolder2(Context context, ViewGroup parent, int layoutResId, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder2 obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int postion) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2(context, parent, layoutResId, postion);
        } else {
            holder = (ViewHolder2) convertView.getTag();
            holder.position = postion;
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

        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public ViewHolder2 setOnCheckedChangeListener2(int viewId,
                                                   CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = findView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder2 setChecked3(int viewId, boolean found) {
        View view = findView(viewId);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(found);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(found);
        }

        return this;
    }

    public ViewHolder2 setText3(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder2 setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder2 setOnClickListener3(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder2 setBackgroundResource3(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
