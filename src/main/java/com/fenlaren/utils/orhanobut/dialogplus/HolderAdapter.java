package com.fenlaren.utils.orhanobut.dialogplus;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

/** A Holder whose content is an adapter view (list or grid). */
interface HolderAdapter extends Holder {

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);
}
