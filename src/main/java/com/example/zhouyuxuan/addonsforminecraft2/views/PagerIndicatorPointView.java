/*
 * Draws a horizontal row of dot ImageViews for a pager, using a selector drawable whose selected
 * state marks the current page. setPointCount rebuilds the row and select moves the highlight. The
 * pointViews list tracks the dots, so both methods touch only the dots this view created.
 */
package com.example.zhouyuxuan.addonsforminecraft2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zhouyuxuan.addonsforminecraft2.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class PagerIndicatorPointView extends LinearLayout {
    Context context;
    private List<ImageView> pointViews;

    public PagerIndicatorPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        pointViews = new ArrayList<>();
    }

    /**
     * Only the dots from the previous call are removed, so other children stay. A count of zero or
     * less leaves no dots. For 3, the row is three 8dp dots, the last two with a 10dp left gap,
     * and the first starts selected.
     */
    public void setPointCount(int count) {
        for (ImageView img : pointViews) {
            removeView(img);
        }
        pointViews.clear();

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(context);
                img.setImageResource(R.drawable.pager_indicator_selector);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(8), DensityUtil.dip2px(8));
                if (i == 0) {
                    img.setSelected(true);
                } else {
                    lp.leftMargin = DensityUtil.dip2px(10);
                }
                img.setLayoutParams(lp);

                addView(img);
                pointViews.add(img);
            }
        }
    }

    public void select(int position) {
        // A position outside the dots is ignored.
        if (position < 0 || position >= pointViews.size()) {
            return;
        } else {
            for (int i = 0; i < pointViews.size(); i++) {
                if (i == position) {
                    pointViews.get(i).setSelected(true);
                } else {
                    pointViews.get(i).setSelected(false);
                }
            }
        }
    }

}
