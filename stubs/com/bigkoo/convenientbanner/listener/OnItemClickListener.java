// Replaces ConvenientBanner (com.bigkoo:convenientbanner) OnItemClickListener: own code, only the members this app calls.
package com.bigkoo.convenientbanner.listener;

/** Called when a banner page is tapped, with the index of its item in the page list. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
