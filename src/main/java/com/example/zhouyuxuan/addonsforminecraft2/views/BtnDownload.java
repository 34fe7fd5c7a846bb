/*
 * Provides a download button widget: the constructor inflates btn_download, and bindDownloadInfo
 * creates an inner view holder for one DownloadInfo. The holder keeps one of five stacked layouts
 * (download, downloading, pause, waiting, play) visible, chosen first from the stored state and
 * then by the download callbacks. It passes itself to DownloadManager.startDownload, so onWaiting,
 * onLoading, onSuccess and the other callbacks are driven by that manager. Taps on each layout,
 * bound through xUtils @Event, start, stop or open the download. bindDownloadInfo must be called
 * before the layouts respond to taps, since no holder exists until then.
 */
package com.example.zhouyuxuan.addonsforminecraft2.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.R;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadInfo;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadManager;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadViewHolder;
import com.lightcone.common.res.ToastUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 封装实现全部基本的下载工作
 * 只需要传一个downloadInfo
 */

public class BtnDownload extends FrameLayout {

    DownloadViewHolder viewHolder;
    Context context;

    public BtnDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating against this parent with attachToRoot false yields layout params generated by
        // the FrameLayout, so getLayoutParams below is not null. The width is then forced to fill
        // the button, while the height from the XML is kept.
        View layoutBtnDownload = LayoutInflater.from(context).inflate(R.layout.btn_download, this, false);
        addView(layoutBtnDownload);
        ViewGroup.LayoutParams layoutParams = layoutBtnDownload.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutBtnDownload.setLayoutParams(layoutParams);
    }

    /**
     * Each call builds a fresh holder for the given info. A stored STARTED or WAITING state makes
     * that holder call startDownload at once.
     */
    public void bindDownloadInfo(DownloadInfo downloadInfo) {
        viewHolder = new DownloadViewHolderImpl(this, downloadInfo);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    class DownloadViewHolderImpl extends DownloadViewHolder {
        @ViewInject(R.id.layout_download)
        ViewGroup layoutDownload;
        @ViewInject(R.id.layout_downloading)
        ViewGroup layoutDownloading;
        @ViewInject(R.id.layout_pause)
        ViewGroup layoutPause;
        @ViewInject(R.id.layout_waiting)
        ViewGroup layoutWaiting;
        @ViewInject(R.id.layout_play)
        ViewGroup layoutPlay;

        @ViewInject(R.id.progress_download)
        ProgressBar progressBarDownload;
        @ViewInject(R.id.progress_pause)
        ProgressBar progressBarPause;
        @ViewInject(R.id.progress_waiting)
        ProgressBar progressBarWaiting;

        @ViewInject(R.id.txt_percent)
        TextView txtPercent;


        /**
         * The switch reads the injected views right after super returns, so they must already be
         * set by then. Progress is shown as a percentage: a progress of 42 becomes the text "42%".
         */
        public DownloadViewHolderImpl(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            switch (downloadInfo.getState()) {
                case NOT_START:
                    showLayoutAndHideTheOthers(layoutDownload);
                    break;
                // A download recorded as running or waiting is not only displayed: startDownload
                // is called again for it.
                case STARTED:
                    showLayoutAndHideTheOthers(layoutDownloading);
                    txtPercent.setText(downloadInfo.getProgress() + "%");
                    progressBarDownload.setProgress(downloadInfo.getProgress());
                    startDownload();
                    break;
                case WAITING:
                    showLayoutAndHideTheOthers(layoutWaiting);
                    progressBarWaiting.setProgress(downloadInfo.getProgress());
                    startDownload();
                    break;
                // Stopped and failed downloads share the pause layout, and tapping that layout
                // resumes them.
                case STOPPED:
                case ERROR:
                    showLayoutAndHideTheOthers(layoutPause);
                    progressBarPause.setProgress(downloadInfo.getProgress());
                    break;
                case FINISHED:
                    showLayoutAndHideTheOthers(layoutPlay);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWaiting() {
            showLayoutAndHideTheOthers(layoutWaiting);
            progressBarWaiting.setProgress(downloadInfo.getProgress());
        }

        @Override
        public void onStarted() {
            showLayoutAndHideTheOthers(layoutDownloading);
        }

        @Override
        public void onLoading(long total, long current) {
            showLayoutAndHideTheOthers(layoutDownloading);
            txtPercent.setText(downloadInfo.getProgress() + "%");
            progressBarDownload.setProgress(downloadInfo.getProgress());
        }

        @Override
        public void onSuccess(File result) {
            showLayoutAndHideTheOthers(layoutPlay);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showLayoutAndHideTheOthers(layoutPause);
            progressBarPause.setProgress(downloadInfo.getProgress());
            ToastUtil.instance.show(context.getString(R.string.failed_downloading) + " " + downloadInfo.getLabel());
            ex.printStackTrace();

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            showLayoutAndHideTheOthers(layoutPause);
            progressBarPause.setProgress(downloadInfo.getProgress());

        }

        /**
         * INVISIBLE rather than GONE keeps the space of every hidden layout, so the stacked frame
         * does not change size when the state switches. A null argument hides all five.
         */
        public void showLayoutAndHideTheOthers(ViewGroup showLayout) {
            ViewGroup[] layouts = {layoutDownload, layoutDownloading, layoutPause, layoutWaiting, layoutPlay};
            for (ViewGroup layout : layouts) {
                if (layout == showLayout) {
                    layout.setVisibility(VISIBLE);
                } else {
                    layout.setVisibility(INVISIBLE);
                }
            }
        }

        @Event(R.id.layout_download)
        private void downloadPressed(View v) {
            txtPercent.setText(downloadInfo.getProgress() + "%");
            progressBarDownload.setProgress(downloadInfo.getProgress());
            startDownload();
        }

        /**
         * Tapping a waiting or running download only stops it; this handler itself changes no
         * layout.
         */
        @Event(R.id.layout_waiting)
        private void waitingPressed(View v) {
            pauseDownload();
        }

        @Event(R.id.layout_downloading)
        private void downloadingPressed(View v) {
            pauseDownload();
        }

        @Event(R.id.layout_pause)
        private void pausePressed(View v) {
            txtPercent.setText(downloadInfo.getProgress() + "%");
            progressBarDownload.setProgress(downloadInfo.getProgress());
            startDownload();
        }

        @Event(R.id.layout_play)
        private void playPressed(View v) {

            // A finished record whose file is gone is removed from DownloadManager, and the button
            // goes back to the download layout. If the removal throws DbException, the play layout
            // stays.
            if (!checkFileExist()) {
                ToastUtil.instance.show(R.string.file_not_exist);
                try {
                    DownloadManager.getInstance().removeDownload(downloadInfo);
                    showLayoutAndHideTheOthers(layoutDownload);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {

                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
                // Activity.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // This exists check only logs the path; the intent is sent either way.
                File sdFile = new File(downloadInfo.getFileSavePath());
                if (sdFile.exists()) {
                    Log.e("found", downloadInfo.getFileSavePath());
                } else {
                    Log.e("not found", downloadInfo.getFileSavePath());
                }
                Uri uri = Uri.fromFile(sdFile);
                intent.setDataAndType(uri, getMimeType());
                try{
                    context.startActivity(intent);
                }catch(ActivityNotFoundException e){
                    ToastUtil.instance.showLong("Minecraft not found on this device. Please download Minecraft app before open the addons.");
                }catch (Exception e){
                    ToastUtil.instance.show("Unknown error.");
                }

            }

        }


        private void startDownload() {
            try {
                // Passing this holder as the callback is what routes progress and result events
                // back into the methods above.
                DownloadManager.getInstance().startDownload(
                        downloadInfo.getUrl(),
                        downloadInfo.getLabel(),
                        downloadInfo.getFileSavePath(),
                        downloadInfo.isAutoResume(),
                        downloadInfo.isAutoRename(),
                        this);
            } catch (DbException e) {
                ToastUtil.instance.show(context.getString(R.string.failed_downloading) + " " + downloadInfo.getLabel());
                e.printStackTrace();
            }
        }

        private void pauseDownload() {
            DownloadManager.getInstance().stopDownload(downloadInfo);
        }

        private boolean checkFileExist() {
            String filepath = downloadInfo.getFileSavePath();
            File file = new File(filepath);
            return file.exists();
        }

        private String getMimeType() {
            String filepath = downloadInfo.getFileSavePath();
            if (filepath.endsWith(".mcworld")) {
                return "application/mcworld";
            } else if (filepath.endsWith(".mcpack")) {
                return "application/mcpack";
            } else {
                return "application/*";
            }
        }
    }
}
