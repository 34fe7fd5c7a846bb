/*
 * Initializes the app's libraries once, when the process starts. It sets up a shared utility
 * helper, an analytics tracker configured from an XML resource, and the ad manager, which gets the
 * four ad unit ids and a file name. Finally it initializes xUtils, which the activities use
 * through their view and event annotations.
 */
package com.example.zhouyuxuan.addonsforminecraft2;

import android.app.Application;

import com.lightcone.adproject.AdManager;
import com.lightcone.adproject.cache.AdConfig;
import com.lightcone.common.init.UtilsInitiator;
import com.lightcone.googleanalysis.GaManager;

import org.xutils.x;

public class MyApplication extends Application {
    public static final String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    public static final String admobScreenId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String fbBannerId = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String fbScreenId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String versionFileName = "a_8dmosmws4qb0hdd.da";

    @Override
    public void onCreate() {
        super.onCreate();

        UtilsInitiator.instance.init(getApplicationContext(), true);
        GaManager.initAppTracker(getApplicationContext(), R.xml.app_tracker);
        // AdConfig takes its values in this order: AdMob banner, AdMob interstitial, Facebook
        // banner, Facebook interstitial, then the file name.
        AdManager.getInstance().init(this, new AdConfig(admobBannerId, admobScreenId, fbBannerId, fbScreenId, versionFileName));
        x.Ext.init(this);//初始化xutil3
    }
}
