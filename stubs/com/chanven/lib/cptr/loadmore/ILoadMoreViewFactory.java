// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) loadmore.ILoadMoreViewFactory: own code, reduced to what this app needs.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.View;

/** Makes the footer row shown under a list while load-more is enabled. */
public interface ILoadMoreViewFactory {
    View madeLoadMoreView(Context context);
}
