// Stand-in for the maker's utility library: plain toasts on the app context.
package com.lightcone.common.res;

import android.widget.Toast;

import com.lightcone.common.init.UtilsInitiator;

public class ToastUtil {
    public static final ToastUtil instance = new ToastUtil();

    public void show(String text) {
        Toast.makeText(UtilsInitiator.instance.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void show(int textId) {
        Toast.makeText(UtilsInitiator.instance.getContext(), textId, Toast.LENGTH_SHORT).show();
    }

    public void showLong(String text) {
        Toast.makeText(UtilsInitiator.instance.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
