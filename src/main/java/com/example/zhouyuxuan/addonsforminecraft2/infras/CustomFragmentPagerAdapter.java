/*
 * An abstract FragmentPagerAdapter that only passes the FragmentManager on; subclasses supply
 * getItem and getCount.
 */
package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
