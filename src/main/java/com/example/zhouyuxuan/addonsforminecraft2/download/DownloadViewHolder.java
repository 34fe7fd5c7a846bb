/*
 * Base class for the UI of one download: the constructor keeps the DownloadInfo and lets xUtils
 * bind the subclass's annotated views inside the given view. DownloadManager updates downloadInfo
 * first and then calls the matching abstract method.
 */
package com.example.zhouyuxuan.addonsforminecraft2.download;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * The view side of one download: DownloadManager updates downloadInfo and passes each step on.
 */
public abstract class DownloadViewHolder {
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Binding happens in the base constructor, so subclass fields set in their own
        // initializers run after it.
        x.view().inject(this, view);
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
