/*
 * Shows the details of one add-on that arrives in the launching intent. The screen has swipeable
 * pictures with a dot indicator, a description, and one or two download buttons. Each button is
 * bound to download info from DownloadManager. When the activity has finished creating, the ad
 * manager is told this screen was opened, so it can count the visit and possibly show an ad.
 */
package com.example.zhouyuxuan.addonsforminecraft2.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.R;
import com.example.zhouyuxuan.addonsforminecraft2.data.BaseModel;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadManager;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseActivity;
import com.example.zhouyuxuan.addonsforminecraft2.utils.AssetsHelper;
import com.example.zhouyuxuan.addonsforminecraft2.utils.MyAdManager;
import com.example.zhouyuxuan.addonsforminecraft2.views.BtnDownload;
import com.example.zhouyuxuan.addonsforminecraft2.views.PagerIndicatorPointView;
import com.lightcone.common.handler.HandlerUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_download)
public class DownloadActivity extends BaseActivity {
    @ViewInject(R.id.image_pager)
    ViewPager imagePager;

    @ViewInject(R.id.indicator_point)
    PagerIndicatorPointView pointView;

    @ViewInject(R.id.txt_introduction)
    TextView txtIntroduction;

    @ViewInject(R.id.layout_btn_1)
    ViewGroup layoutOneBtn;
    @ViewInject(R.id.layout_btn_2)
    ViewGroup layoutTwoBtn;

    @ViewInject(R.id.btn_download_0)
    BtnDownload btnDownload0;
    @ViewInject(R.id.btn_download_1)
    BtnDownload btnDownload1;
    @ViewInject(R.id.btn_download_2)
    BtnDownload btnDownload2;

    BaseModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is deferred until the activity is fully created, so the injected pager view
        // already exists when it is handed to the ad manager.
        HandlerUtil.instance.tryWaitActivityCreated(this, new HandlerUtil.ActivityCreatedListener() {
            @Override
            public void onActivityCreated() {
                MyAdManager.getInstance().countAndShowIfNeed(imagePager, null);
            }
        });

        // Precondition: the intent must carry a Parcelable under the key "model". Every line below
        // reads fields from it.
        model = getIntent().getParcelableExtra("model");

        imagePager.setAdapter(new ImagePagerAdapter());
        txtIntroduction.setText(model.desc);
        // Each download is keyed by the add-on name plus its file index. For example, name
        // "Castle" with two files gives "Castle_0" and "Castle_1". With any other file count, no
        // button is bound and both layouts keep their XML visibility.
        if (model.file.size() == 1) {//1个下载按钮
            layoutOneBtn.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE hides the unused button layout but keeps its space in the
            // layout.
            layoutTwoBtn.setVisibility(View.INVISIBLE);
            btnDownload0.bindDownloadInfo(DownloadManager.getInstance().getDownloadInfo(model.file.get(0), model.name + "_0"));

        } else if (model.file.size() == 2) {//2个下载按钮
            layoutOneBtn.setVisibility(View.INVISIBLE);
            layoutTwoBtn.setVisibility(View.VISIBLE);
            btnDownload1.bindDownloadInfo(DownloadManager.getInstance().getDownloadInfo(model.file.get(0), model.name + "_0"));
            btnDownload2.bindDownloadInfo(DownloadManager.getInstance().getDownloadInfo(model.file.get(1), model.name + "_1"));
        }

        // The dot count and the adapter's page count both come from model.pic.size(), so every
        // page has exactly one dot.
        pointView.setPointCount(model.pic.size());
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is handled; the highlighted dot follows the page the user
                // settles on.
                pointView.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page is a new ImageView. The view itself is returned as the page key, which is why
     * isViewFromObject compares identity and destroyItem removes that same view.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return model.pic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(DownloadActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is loaded from the picture path at this position in model.pic, which also
            // sets the page count.
            AssetsHelper.safeSetImageView(imageView, model.pic.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Event(R.id.btn_nav_back)
    private void navBackPressed(View v) {
        finish();
    }
}
