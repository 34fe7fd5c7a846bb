/*
 * Download states with fixed integer codes, so a state can be stored as an int and restored with
 * valueOf(int).
 */
package com.example.zhouyuxuan.addonsforminecraft2.download;

public enum DownloadState {
    WAITING(0),
    STARTED(1),
    FINISHED(2),
    STOPPED(3),
    ERROR(4),
    NOT_START(5);

    /**
     * The code returned by value(); valueOf(int) maps each of these back to its state.
     */
    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Overloads the enum's valueOf(String); any code outside 0 to 5 falls back to STOPPED, so
     * valueOf(9) or valueOf(-1) yields STOPPED rather than failing.
     */
    public static DownloadState valueOf(int value) {
        DownloadState state;
        switch (value) {
            case 0:
                state = DownloadState.WAITING;
                break;
            case 1:
                state = DownloadState.STARTED;
                break;
            case 2:
                state = DownloadState.FINISHED;
                break;
            case 3:
                state = DownloadState.STOPPED;
                break;
            case 4:
                state = DownloadState.ERROR;
                break;
            case 5:
                state = DownloadState.NOT_START;
                break;
            default:
                state = DownloadState.STOPPED;
                break;
        }
        return state;
    }
}
