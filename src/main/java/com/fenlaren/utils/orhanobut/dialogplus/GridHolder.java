/*
 * Puts the dialog's adapter into a GridView with a fixed column count. Each getView call creates a
 * new grid and applies the stored adapter and item listener to it. The setters store their value
 * and also apply it to an existing grid, so they work whether they are called before or after
 * getView.
 */
package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/** Holder showing the dialog's adapter in a GridView with a fixed number of columns. */
public class GridHolder implements HolderAdapter {

    private final int columnCount;
    private GridView gridView;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public GridHolder(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // A new grid is made on every call, and getInflatedView returns the most recent one.
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(columnCount);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        return gridView;
    }

    @Override
    public View getInflatedView() {
        return gridView;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Before getView there is no grid yet, so the adapter is only stored, and getView applies
        // it later.
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (gridView != null) {
            gridView.setOnItemClickListener(listener);
        }
    }
}
