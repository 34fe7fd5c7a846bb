/*
 * Counts calls and, on every second one, pops the next ad from the lightcone AdManager before
 * running the caller's continuation. The shared instance holds count, which starts at 1, so the
 * first call reaches 2 and pops an ad. After that the calls alternate: run directly, pop, run
 * directly, and so on.
 */
package com.example.zhouyuxuan.addonsforminecraft2.utils;

import android.view.View;

import com.lightcone.adproject.AdManager;
import com.lightcone.adproject.popad.OnPopAdWindowCloseListener;

public class MyAdManager {
    private static MyAdManager instance = new MyAdManager();

    public static MyAdManager getInstance() {
        return instance;
    }

    private int count = 1;
    private static final int TIME_PER_POP = 2;

    public void countAndShowIfNeed(View v, Runnable runnable) {
        count++;
        if (count == TIME_PER_POP) {
            count = 0;
            // The runnable runs when the popup closes. If popupNextAd reports failure it runs at
            // once instead, so the continuation is not lost.
            boolean popSuccess = AdManager.getInstance().popupNextAd(v, null, new OnPopAdWindowCloseListener() {
                @Override
                public void onPopAdWindowClose() {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            if (!popSuccess) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
