package com.calvavex.weight.swipemenulistview;

/** Fills the swipe menu of a list row with its items. */
public interface SwipeMenuCreator {
    void onCreateMenuItem(SwipeMenu menu);
}
