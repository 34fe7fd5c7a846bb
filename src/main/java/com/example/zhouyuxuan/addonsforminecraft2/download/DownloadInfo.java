/*
 * Describes one download as a row that xUtils reads and writes through the annotated fields. The
 * state travels as an int so the table holds a plain number, and the getState and setState pair
 * converts it to and from DownloadState. A new object reads as NOT_START with progress 0 until
 * DownloadManager fills and saves it.
 */
package com.example.zhouyuxuan.addonsforminecraft2.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download, saved as a row of the table "download"; the state is stored as its value().
 */
@Table(name = "download")
public class DownloadInfo {
    /**
     * Primary key of the row; DownloadManager never sets it, and it is what saveOrUpdate and
     * delete go by.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * Source of the request; DownloadManager looks rows up by label, not by this URL.
     */
    @Column(name = "url")
    private String url;
    /**
     * Key that DownloadManager matches rows on and uses to track running downloads, so two
     * downloads sharing a label share one row.
     */
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * Named apart from getState, which xUtils would otherwise take as this column's getter.
     */
    @Column(name = "state")
    private int stateValue = DownloadState.NOT_START.value();
    /**
     * Percent from 0 to 100, as DownloadManager computes it from bytes received over total.
     */
    @Column(name = "progress")
    private int progress;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /**
     * Relies on DownloadState.valueOf(int) mapping back every number that value() produces, or
     * reading a saved row fails.
     */
    public DownloadState getState() {
        return DownloadState.valueOf(stateValue);
    }

    /**
     * A null state throws here, since value() is called on it.
     */
    public void setState(DownloadState state) {
        this.stateValue = state.value();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
