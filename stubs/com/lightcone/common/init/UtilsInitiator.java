// Stand-in for the maker's utility library: keeps the app context for the other utilities.
package com.lightcone.common.init;

import android.content.Context;

public class UtilsInitiator {
    public static final UtilsInitiator instance = new UtilsInitiator();

    private Context context;

    public void init(Context context, boolean debug) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
