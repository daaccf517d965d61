package com.qiyukf.nim.uikit.session.module.input;

import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of input actions under the text field. It is shown when expanded and hidden while the
 * soft keyboard takes that space.
 */
public class InputBottomPanel {

    public boolean expanded;
    public boolean keyboardVisible;
    private final GridView grid;

    public InputBottomPanel(GridView grid) {
        this.grid = grid;
    }

    public void expand() {
        expanded = true;
        keyboardVisible = false;
        updateHeight(false);
    }

    public void collapse() {
        expanded = false;
        updateHeight(keyboardVisible);
    }

    /** Lays the grid out again for the current orientation: 4 columns, 6 in landscape. */
    public void relayout() {
        int orientation = grid.getResources().getConfiguration().orientation;
        grid.setNumColumns(orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4);
        grid.requestLayout();
        updateHeight(keyboardVisible);
    }

    /** Shows the grid only when expanded and the keyboard is not up. */
    public void updateHeight(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
        grid.setVisibility(expanded && !keyboardVisible ? View.VISIBLE : View.GONE);
    }
}
