/*
 * Builds the home screen's four fragments in a fixed order; that order sets their page indexes, 0
 * to 3.
 */
package com.calvavex.activity;

import com.fenlaren.fragment.BaseCommonFragment;

import app.community.CollocationFragment;
import app.community.CommunityFragment;
import app.community.DiscoveryFragment;
import app.community.MineFragment;

import java.util.ArrayList;

class HomeFragmentList extends ArrayList<BaseCommonFragment> {
    final HomeActivity activity;

    HomeFragmentList(final HomeActivity activity) {
        this.activity = activity;
        // Reordering these adds changes which page each tab index selects.
        this.add(new CollocationFragment());
        this.add(new DiscoveryFragment());
        this.add(new CommunityFragment());
        this.add(new MineFragment());
    }
}
