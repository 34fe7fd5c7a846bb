// Stand-in for the maker's ad library, which can't be had here: no ad network is rebuilt.
package com.lightcone.adproject;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lightcone.adproject.cache.AdConfig;
import com.lightcone.adproject.popad.OnPopAdWindowCloseListener;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdConfig config;

    public void init(Context context, AdConfig config) {
        this.config = config;
    }

    /**
     * With no ad network here no ad is shown: returns false and never calls the close listener.
     */
    public boolean popupNextAd(View anchor, Object tag, OnPopAdWindowCloseListener closeListener) {
        Log.i("AdManager", "popupNextAd: no ad network here, no ad shown");
        return false;
    }
}
