/*
 * Loads an image from the app's assets through the xUtils application context, decodes it into a
 * Bitmap and shows it in the given ImageView. An IOException on open is printed rather than
 * thrown, and the stream is closed in the finally block whenever it was opened.
 */
package com.example.zhouyuxuan.addonsforminecraft2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.x;

public class AssetsHelper {
    public static void safeSetImageView(ImageView imageView, String path) {
        InputStream is = null;
        try {
            is = x.app().getResources().getAssets().open(path);
            Bitmap bm = BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bm);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
