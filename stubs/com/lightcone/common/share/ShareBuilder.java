// Stand-in for the maker's utility library: shares text through the system's ACTION_SEND chooser.
package com.lightcone.common.share;

import android.app.Activity;
import android.content.Intent;

public class ShareBuilder {
    private final Activity activity;
    private String text;

    public ShareBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShareBuilder buildShareText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
