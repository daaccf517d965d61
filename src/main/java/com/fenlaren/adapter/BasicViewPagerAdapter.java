/*
 * Serves a ViewPager from a fixed list of fragments and a parallel array of titles, matched by
 * index.
 */
package com.fenlaren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenlaren.fragment.BaseCommonFragment;

import java.util.List;

/** Pages a fixed list of fragments, each with its title. */
public class BasicViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<BaseCommonFragment> fragments;

    public BasicViewPagerAdapter(FragmentManager fm, Context context, String[] titles, List<BaseCommonFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance from the list each time, so the list owns the fragments it
        // pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter titles array gives null titles for the pages past its end instead of
        // failing.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
