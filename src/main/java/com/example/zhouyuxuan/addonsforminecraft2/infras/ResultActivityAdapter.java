/*
 * Wraps startActivityForResult so each call gets its own request code and callback, and routes the
 * host activity's results back to the matching listener.
 */
package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * 对startActivityForResult()的一个封装，并且支持自动的RequestCode生成
 * 只是拆出一个功能组件，方便使用
 * 扩展支持监听，收到结果时自动调用对应的监听
 */
public class ResultActivityAdapter {
    private static final int REQUEST_CODE_START = 20000;
    private Activity mActivity;
    private SparseArray<ResultActivityListener> requests = new SparseArray<ResultActivityListener>();
    /**
     * Incremented before use, so the first request gets 20001 and codes rise by one per call.
     */
    private int currentReqCode = REQUEST_CODE_START;

    public ResultActivityAdapter(Activity activity) {
        mActivity = activity;
    }

    public void startActivityForResult(Intent intent, ResultActivityListener listener) {
        currentReqCode++;
        requests.put(currentReqCode, listener);
        mActivity.startActivityForResult(intent, currentReqCode);
    }

    /**
     * Returns false for codes this adapter did not issue, letting the host handle them; a matched
     * listener runs once and is then dropped, so a repeated code finds nothing.
     */
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        boolean bRet = false;
        ResultActivityListener listener = requests.get(requestCode);
        if (listener != null) {
            bRet = true;
            listener.onResult(requestCode, resultCode, data);
            requests.remove(requestCode); // 处理完毕后删除
        }
        return bRet;
    }

    public interface ResultActivityListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
