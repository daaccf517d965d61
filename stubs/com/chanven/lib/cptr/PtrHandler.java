// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) PtrHandler: own code, only the members this app uses.
package com.chanven.lib.cptr;

import android.view.View;

/** Decides whether a pull may start and starts the refresh work once the header is released. */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
