/*
 * Main screen of the app, with two tabs, maps and mods, each a fragment in a ViewPager linked to a
 * TabLayout. The nav bar opens the help screen or a settings popup offering share and feedback.
 * Once per process, a launch counter kept in SharedPreferences is bumped, and a like popup appears
 * on the third launch.
 */
package com.example.zhouyuxuan.addonsforminecraft2.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.R;
import com.example.zhouyuxuan.addonsforminecraft2.fragments.MapsFragment;
import com.example.zhouyuxuan.addonsforminecraft2.fragments.ModsFragment;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseActivity;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseAdapterPartImpl;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseFragment;
import com.example.zhouyuxuan.addonsforminecraft2.infras.CustomFragmentPagerAdapter;
import com.lightcone.common.handler.HandlerUtil;
import com.lightcone.common.share.ShareBuilder;
import com.lightcone.ui.feedback.FeedbackActivity;
import com.lightcone.ui.like.LikePopupWindow;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Static, so it survives recreation of this activity within the same process. The launch
     * counter therefore runs once per process, not on every onCreate.
     */
    private static boolean firstEnter;

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Row positions here must match the positions handled in the popup's item click listener: 0 is
     * share, 1 is feedback.
     */
    private BaseAdapter settingAdapter = new BaseAdapterPartImpl() {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given, so the title is set on every call to overwrite
            // whatever text the recycled row had.
            if (convertView == null)
                convertView = View.inflate(MainActivity.this, R.layout.view_setting_item, null);
            TextView title = convertView.findViewById(R.id.txt_setting_item);
            if (position == 0) {
                title.setText("Share this App");
            } else if (position == 1) {
                title.setText("Feedback");
            }
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter's page count and titles, so the
        // adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);

        HandlerUtil.instance.tryWaitActivityCreated(this, new HandlerUtil.ActivityCreatedListener() {
            @Override
            public void onActivityCreated() {
                if (!firstEnter) {
                    firstEnter = true;

                    // The preference file is named after the app_name string resource.
                    SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.app_name), MODE_PRIVATE);
                    int enterTime = preferences.getInt("enter", 0);
                    // Worked example: a stored value of 0 becomes 1 and is saved. A stored 2
                    // becomes 3, the popup shows, and 3 is saved. On a later launch 3 becomes 4,
                    // nothing shows, and 4 is not saved, so the popup appears only once.
                    if (++enterTime == 3) {
                        new LikePopupWindow().show(viewPager);
                    }
                    if (enterTime <= 3) {
                        preferences.edit().putInt("enter", enterTime).apply();
                    }
                }
            }
        });
    }

    @Event(R.id.btn_nav_help)
    private void helpPressed(View v) {
        jumpTo(HelpActivity.class);
    }

    @Event(R.id.btn_nav_setting)
    private void navSettingPressed(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_setting, null);
        ListView listView = popupView.findViewById(R.id.lv_setting);
        listView.setAdapter(settingAdapter);
        // The last argument makes the popup focusable. Together with the background and the
        // outside-touchable flag, a tap outside the window closes it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//share
                    // The shared text is the app name, a newline, then a Play Store link built
                    // from this package's name.
                    new ShareBuilder(MainActivity.this).buildShareText(getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName()).share();
                } else if (position == 1) {//feedback
                    Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // The popup closes after either item is tapped.
                popupWindow.dismiss();
            }
        });
    }

    class MyPagerAdapter extends CustomFragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager has exactly two pages (getCount returns 2), so only positions 0 and 1 reach
         * this method. Position 0 is maps and 1 is mods, the same order getPageTitle uses for the
         * tab labels.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MapsFragment();
                    break;
                case 1:
                    fragment = new ModsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.maps);
                    break;
                case 1:
                    title = getString(R.string.mods);
                    break;
            }
            return title;
        }
    }
}
