/*
 * Fills in BaseAdapter's item lookups with fixed answers: no item object, and the position as the
 * id.
 */
package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.widget.BaseAdapter;

/**
 * Leaves only getCount and getView to subclasses.
 */
public abstract class BaseAdapterPartImpl extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        // Row data must come from the subclass's own list, not from getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
