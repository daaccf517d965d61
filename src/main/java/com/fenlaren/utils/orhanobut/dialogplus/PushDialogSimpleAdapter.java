/*
 * Adapter over six fixed labels. Each row or cell is a plain TextView built in code: centred at 13
 * sp in grid mode, or start-aligned and vertically centred at 16 sp in list mode.
 */
package com.fenlaren.utils.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Demo adapter of the sample dialogs: a few share targets, as list rows or grid cells. */
public class PushDialogSimpleAdapter extends BaseAdapter {

    /**
     * getItem returns these strings, so a dialog's OnItemClickListener receives the label as its
     * item.
     */
    private static final String[] ITEMS = {"微信好友", "微信朋友圈", "QQ好友", "新浪微博", "复制链接", "更多"};

    private final Context context;
    private final boolean isGrid;

    public PushDialogSimpleAdapter(Context context, boolean isGrid) {
        this.context = context;
        this.isGrid = isGrid;
    }

    @Override
    public int getCount() {
        return ITEMS.length;
    }

    @Override
    public Object getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so its styling is set only when it is first created
        // while the text is set every time. The cast relies on recycled views being this adapter's
        // own TextViews.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 16 dp of padding, which is 48 px at density 3.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setGravity(isGrid ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextSize(isGrid ? 13 : 16);
        }
        textView.setText(ITEMS[position]);
        return textView;
    }
}
