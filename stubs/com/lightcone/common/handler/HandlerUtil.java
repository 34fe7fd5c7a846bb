// Stand-in for the maker's utility library: runs a listener once an activity is created.
package com.lightcone.common.handler;

import android.app.Activity;

public class HandlerUtil {
    public static final HandlerUtil instance = new HandlerUtil();

    public interface ActivityCreatedListener {
        void onActivityCreated();
    }

    /**
     * Posted to the activity's window, so it runs once the window is attached.
     */
    public void tryWaitActivityCreated(Activity activity, final ActivityCreatedListener listener) {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                listener.onActivityCreated();
            }
        });
    }
}
