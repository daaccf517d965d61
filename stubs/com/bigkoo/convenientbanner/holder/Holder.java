// Replaces ConvenientBanner (com.bigkoo:convenientbanner) Holder: own code, only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** One banner page: makes its view once, then binds the item at a position. */
public interface Holder {
    View createView(Context context);

    void UpdateUI(Context context, int position, Object data);
}
