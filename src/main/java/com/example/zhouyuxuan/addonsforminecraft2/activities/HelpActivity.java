/*
 * Shows the usage tutorial, a local HTML page from the app's assets, in a WebView. Chinese,
 * Japanese or English is chosen from the current locale's language code.
 */
package com.example.zhouyuxuan.addonsforminecraft2.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.zhouyuxuan.addonsforminecraft2.R;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseActivity;
import com.lightcone.common.res.LocaleUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {
    @ViewInject(R.id.help_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = LocaleUtil.instance.getLocale().getLanguage();
        // Only the two-letter language code is compared, so regional variants of the same language
        // get the same page. Any other language, for example "fr", falls back to the English page.
        if (lang.equals("zh")) {
            webView.loadUrl("file:///android_asset/tutorial_zh.htm");
        } else if (lang.equals("ja")) {
            webView.loadUrl("file:///android_asset/tutorial_ja.htm");
        } else {
            webView.loadUrl("file:///android_asset/tutorial_en.htm");
        }
    }

    @Event(R.id.btn_nav_back)
    private void navBackPressed(View v) {
        finish();
    }
}
