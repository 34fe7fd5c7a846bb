// Stand-in for the maker's analytics library: analytics is not rebuilt, so this does nothing.
package com.lightcone.googleanalysis;

import android.content.Context;

public class GaManager {
    public static void initAppTracker(Context context, int trackerConfigXml) {
    }
}
