/*
 * Feeds a FragmentPagerAdapter from two lists the caller supplies. bindData replaces the fragments
 * and notifies the pager, while setTitle replaces the titles without notifying. Titles are matched
 * to pages by index, and a page past the end of the titles list gets a null title.
 */
package com.elvotia.apper_street.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the fragments it is given; getItem returns those very instances.
 */
public class GenericFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Both lists start empty, so getCount is 0 before bindData runs and getPageTitle returns null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public GenericFragmentPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void bindData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with three fragments and two titles, pages 0 and 1 get their titles and page 2
        // gets null.
        return position < titles.size() ? titles.get(position) : null;
    }
}
