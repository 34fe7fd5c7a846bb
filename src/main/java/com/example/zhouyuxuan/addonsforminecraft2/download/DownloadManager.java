/*
 * Keeps one set of downloads for the whole app, each run by x.http() and keyed by its label.
 * getDownloadInfo finds a row by label or builds an unsaved one, startDownload saves it as WAITING
 * and starts the request, and DownloadCallback writes every state change back to the row before
 * passing the step to the current view holder. The running map is the shared state: startDownload
 * and stopDownload hold the manager's lock, and onFinished takes the same lock to remove its
 * entry. A page reopened later gets the running download's later steps by calling startDownload
 * with its own holder.
 */
package com.example.zhouyuxuan.addonsforminecraft2.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs downloads with x.http() and keeps each one's state and progress in its DownloadInfo row.
 */
public class DownloadManager {
    /**
     * Created on first use; getInstance is synchronized so two threads cannot make two managers.
     */
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("download.db");
    /**
     * The downloads running now, by label.
     */
    private final Map<String, DownloadCallback> running = new HashMap<>();

    private DownloadManager() {
    }

    /**
     * Every database call goes through this config, so all rows live in download.db; DbException
     * is passed to callers or printed.
     */
    private DbManager db() throws DbException {
        return x.getDb(daoConfig);
    }

    /**
     * The saved row of this label, or a new one that saves the URL's file name into the app's
     * external files folder.
     */
    public DownloadInfo getDownloadInfo(String url, String label) {
        try {
            // Reads every row and scans them in order, so the first row with a matching label wins
            // and its saved URL is kept even if a different one is passed in.
            List<DownloadInfo> saved = db().findAll(DownloadInfo.class);
            if (saved != null) {
                for (DownloadInfo info : saved) {
                    if (label.equals(info.getLabel())) {
                        return info;
                    }
                }
            }
        } catch (DbException e) {
            // On a database error it falls through and returns a fresh, unsaved object that reads
            // as NOT_START.
            e.printStackTrace();
        }
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setLabel(label);
        info.setAutoResume(true);
        info.setFileSavePath(new File(x.app().getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1)).getAbsolutePath());
        return info;
    }

    /**
     * Saves the holder's downloadInfo and starts its transfer; a download of this label that runs
     * already passes its steps on to this holder instead.
     */
    public synchronized void startDownload(String url, String label, String savePath, boolean autoResume,
                                           boolean autoRename, DownloadViewHolder viewHolder) throws DbException {
        DownloadCallback callback = running.get(label);
        // A running download of this label is not started again; only the holder is swapped, so
        // from then on its steps and saves use the new holder's downloadInfo, and the other
        // arguments are ignored.
        if (callback != null) {
            callback.viewHolder = viewHolder;
            return;
        }
        DownloadInfo info = viewHolder.downloadInfo;
        info.setUrl(url);
        info.setLabel(label);
        info.setFileSavePath(savePath);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setState(DownloadState.WAITING);
        // Saved before the request starts; if this throws, nothing is put in running and no
        // request is made.
        db().saveOrUpdate(info);

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setCancelFast(true);
        callback = new DownloadCallback(viewHolder);
        // Registered before the request starts, so onFinished always finds this entry to remove.
        running.put(label, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    public synchronized void stopDownload(DownloadInfo info) {
        // Removed at once, so a startDownload right after this makes a new request instead of
        // reattaching to the cancelled one.
        DownloadCallback callback = running.remove(info.getLabel());
        if (callback != null) {
            callback.cancelable.cancel();
        }
    }

    /**
     * Cancels the download and deletes its row, so the next download of the label starts at 0%.
     */
    public void removeDownload(DownloadInfo info) throws DbException {
        // Cancelling first stops later callbacks; the row is then deleted, and the same object is
        // reset so a holder still using it shows NOT_START at 0%.
        stopDownload(info);
        db().delete(info);
        info.setState(DownloadState.NOT_START);
        info.setProgress(0);
    }

    /**
     * Bridges one request to the database and the UI; the holder can be replaced while the request
     * runs, and cancelable is filled in once get returns.
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {
        DownloadViewHolder viewHolder;
        Callback.Cancelable cancelable;

        DownloadCallback(DownloadViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        /**
         * A database error is only printed, so the holder is still told about the step.
         */
        private void save(DownloadState state) {
            viewHolder.downloadInfo.setState(state);
            try {
                db().saveOrUpdate(viewHolder.downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWaiting() {
            save(DownloadState.WAITING);
            viewHolder.onWaiting();
        }

        @Override
        public void onStarted() {
            save(DownloadState.STARTED);
            viewHolder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Skips the percent when the length is unknown, avoiding division by zero; the product
            // is taken in long before the cast, e.g. current 512 and total 2048 give 51200 / 2048
            // = 25.
            if (total > 0) {
                viewHolder.downloadInfo.setProgress((int) (current * 100 / total));
            }
            // Rewrites the row on every progress step, so a page opened later reads the latest
            // percent.
            save(DownloadState.STARTED);
            viewHolder.onLoading(total, current);
        }

        @Override
        public void onSuccess(File result) {
            // Forces 100 in case the last onLoading step fell short of the total.
            viewHolder.downloadInfo.setProgress(100);
            save(DownloadState.FINISHED);
            viewHolder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Progress is left as it was, so a paused or failed download shows the percent it
            // reached.
            save(DownloadState.ERROR);
            viewHolder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            save(DownloadState.STOPPED);
            viewHolder.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            // Runs after success, error or cancel; the identity check keeps it from removing a
            // newer callback that startDownload registered under the same label after a
            // stopDownload.
            synchronized (DownloadManager.this) {
                String label = viewHolder.downloadInfo.getLabel();
                if (running.get(label) == this) {
                    running.remove(label);
                }
            }
        }
    }
}
