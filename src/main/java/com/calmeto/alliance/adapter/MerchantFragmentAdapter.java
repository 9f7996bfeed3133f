/*
 * Hands page creation and page count to a MerchantPager, so this adapter keeps no pages of its
 * own. FragmentPagerAdapter calls getItem only for positions whose fragment it has not already
 * added.
 */
package com.calmeto.alliance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import unnamed.MerchantPager;

public class MerchantFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private MerchantPager pageSource;

    public MerchantFragmentAdapter(FragmentManager fragmentManager, MerchantPager pageSource) {
        super(fragmentManager);
        this.pageSource = pageSource;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        return pageSource.getItem(position);
    }

    @Override
    public int getCount() {
        return pageSource.getCount();
    }

}
