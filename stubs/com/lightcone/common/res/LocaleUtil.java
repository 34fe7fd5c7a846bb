// Stand-in for the maker's utility library: the app's current locale.
package com.lightcone.common.res;

import com.lightcone.common.init.UtilsInitiator;

import java.util.Locale;

public class LocaleUtil {
    public static final LocaleUtil instance = new LocaleUtil();

    public Locale getLocale() {
        return UtilsInitiator.instance.getContext().getResources().getConfiguration().locale;
    }
}
