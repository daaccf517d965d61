// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) PtrDefaultHandler: own code, only the members this app uses.
package com.chanven.lib.cptr;

import android.view.View;

/** A PtrHandler that allows a pull only while the content is scrolled to its top. */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
