/*
 * Puts the dialog's adapter into a ListView. Each getView call creates a new list and applies the
 * stored adapter and item listener to it. The setters store their value and also apply it to an
 * existing list, so the order of calls relative to getView does not matter.
 */
package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/** Holder showing the dialog's adapter in a ListView. */
public class ListHolder implements HolderAdapter {

    private ListView listView;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // A new list is made on every call, and getInflatedView returns the most recent one.
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return listView;
    }

    @Override
    public View getInflatedView() {
        return listView;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // With no list yet, the adapter is only stored for getView to apply later.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
}
