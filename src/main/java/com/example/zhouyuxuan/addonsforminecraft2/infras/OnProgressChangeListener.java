package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.widget.SeekBar;

/**
 * Fork from SeekBar.OnSeekBarChangeListener
 */
public abstract class OnProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * 开始拖动
     * @param seekBar seekBar
     */
    public void onStartTrackingTouch(SeekBar seekBar) { }

    /**
     * 停止拖动
     * @param seekBar seekBar
     */
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
