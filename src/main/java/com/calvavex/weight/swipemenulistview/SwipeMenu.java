package com.calvavex.weight.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items revealed when a list row is swiped left, in order. */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    Context getContext() {
        return context;
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
