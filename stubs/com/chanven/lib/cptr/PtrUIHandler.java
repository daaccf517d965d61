// Replaces cptr pull-to-refresh (com.chanven.lib:cptr) PtrUIHandler: own code, reduced to what this app's header needs.
package com.chanven.lib.cptr;

/** Receives the pull states of a {@link PtrFrameLayout} to show them. */
public interface PtrUIHandler {
    /** Back at rest, header hidden. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** Released past the threshold; the refresh runs. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh has finished; the header is closing. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header moved to {@code offset} px. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset);
}
