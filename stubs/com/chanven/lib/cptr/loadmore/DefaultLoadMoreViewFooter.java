// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) loadmore.DefaultLoadMoreViewFooter: own code.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The default load-more footer: a centred "loading more" line. */
public class DefaultLoadMoreViewFooter implements ILoadMoreViewFactory {

    @Override
    public View madeLoadMoreView(Context context) {
        TextView footer = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载更多...");
        return footer;
    }
}
