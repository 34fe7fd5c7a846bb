/*
 * Robolectric tests that start the app through LaunchAppTest.launch and walk its screens: the
 * detail page, help, settings, the rate popup, ads, ResultActivityAdapter, JsonUtils and
 * OnProgressChangeListener. Screens are driven by taps on real views, and the main looper is idled
 * so posted work finishes before each check. openMap sends the detail intent through a Parcel so
 * the page receives a rebuilt model, as it would across processes. Taps reuse DownloadTest.tap,
 * which waits 300 ms before each one.
 */
package com.example.zhouyuxuan.addonsforminecraft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.activities.DownloadActivity;
import com.example.zhouyuxuan.addonsforminecraft2.activities.HelpActivity;
import com.example.zhouyuxuan.addonsforminecraft2.activities.MainActivity;
import com.example.zhouyuxuan.addonsforminecraft2.data.DataManager;
import com.example.zhouyuxuan.addonsforminecraft2.data.MapModel;
import com.example.zhouyuxuan.addonsforminecraft2.infras.OnProgressChangeListener;
import com.example.zhouyuxuan.addonsforminecraft2.infras.ResultActivityAdapter;
import com.example.zhouyuxuan.addonsforminecraft2.utils.JsonUtils;
import com.example.zhouyuxuan.addonsforminecraft2.views.PagerIndicatorPointView;
import com.lightcone.ui.feedback.FeedbackActivity;
import com.lightcone.ui.like.LikePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the app, each reached from the launcher the way a person taps through them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs every task queued on the main looper, so posted UI work is done before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last PopupWindow the app has shown; getting back the same object means no new popup
     * appeared.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the maps list and starts the page it asks for, its intent sent through a parcel. */
    private static DownloadActivity openMap(Activity main, int row) {
        ListView list = (ListView) main.findViewById(R.id.lv_map);
        // Passes the row's view, position and id as a real tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back gives a new model object, not the one the
        // list holds.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the Bundle cannot find MapModel's CREATOR when the extras are
        // read.
        sent.setExtrasClassLoader(MapModel.class.getClassLoader());
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class, sent).setup().get();
        idle();
        return page;
    }

    @Test
    public void detailPageShowsTheEntryAndItsDotFollowsThePage() throws Exception {
        DownloadActivity page = openMap(LaunchAppTest.launch(), 0);
        MapModel model = DataManager.getInstance().getMapModelList().get(0);
        // Confirms MapModel's own CREATOR was used, so the model did not come back as a plain
        // BaseModel.
        assertSame(MapModel.class, page.getIntent().getParcelableExtra("model").getClass());
        assertEquals(model.desc, ((TextView) page.findViewById(R.id.txt_introduction)).getText().toString());
        // Row 0 is expected to use the one-button layout; a two-file entry uses layout_btn_2, as
        // DownloadTest checks.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_btn_1).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_btn_2).getVisibility());

        ViewPager pager = (ViewPager) page.findViewById(R.id.image_pager);
        ViewGroup dots = (ViewGroup) page.findViewById(R.id.indicator_point);
        // One page and one dot for each picture.
        assertEquals(model.pic.size(), pager.getAdapter().getCount());
        assertEquals(model.pic.size(), dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Without smooth scrolling the page changes at once; idling lets the page listener move
        // the selected dot.
        pager.setCurrentItem(2, false);
        idle();
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());
        ((PagerIndicatorPointView) dots).select(dots.getChildCount());
        // select(childCount) is one past the last dot, and the dot at index 2 must stay selected.
        assertTrue(dots.getChildAt(2).isSelected());
        DownloadTest.tap(page.findViewById(R.id.btn_nav_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpShowsTheTutorialOfTheAppLanguage() throws Exception {
        Activity main = LaunchAppTest.launch();
        DownloadTest.tap(main.findViewById(R.id.btn_nav_help));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        String[][] expected = {{"en", "tutorial_en.htm"}, {"zh", "tutorial_zh.htm"}, {"ja", "tutorial_ja.htm"}};
        for (String[] language : expected) {
            // Each language gets a freshly built page, so it reads the qualifiers set just before.
            RuntimeEnvironment.setQualifiers(language[0]);
            HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
            WebView webView = (WebView) page.findViewById(R.id.help_webview);
            assertEquals("file:///android_asset/" + language[1], shadowOf(webView).getLastLoadedUrl());
            // Opening the asset throws if the file is absent, so this proves the loaded page
            // exists.
            page.getAssets().open(language[1]).close();
            DownloadTest.tap(page.findViewById(R.id.btn_nav_back));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void settingsSharesTheAppAndOpensFeedback() throws Exception {
        Activity main = LaunchAppTest.launch();
        DownloadTest.tap(main.findViewById(R.id.btn_nav_setting));
        // The settings list lives in the popup's content view, not in the activity's layout.
        ListView settings = (ListView) latestPopup().getContentView().findViewById(R.id.lv_setting);
        assertEquals("Share this App", ((TextView) settings.getAdapter().getView(0, null, settings)).getText().toString());
        settings.performItemClick(settings.getAdapter().getView(0, null, settings), 0, 0);
        // Choosing a row must also close the popup.
        assertFalse(latestPopup().isShowing());
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The popup closed after the share, so it is opened again for the second row.
        DownloadTest.tap(main.findViewById(R.id.btn_nav_setting));
        settings = (ListView) latestPopup().getContentView().findViewById(R.id.lv_setting);
        settings.performItemClick(settings.getAdapter().getView(1, null, settings), 1, 1);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // FeedbackActivity must start from this intent and not finish itself at once.
        assertFalse(Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get().isFinishing());
    }

    @Test
    public void ratePopupShowsOnTheThirdLaunchOnly() throws Exception {
        // The private static field is set through reflection, because static state would otherwise
        // carry over from one launch to the next within the test.
        Field firstEnter = MainActivity.class.getDeclaredField("firstEnter");
        firstEnter.setAccessible(true);
        for (int launch = 1; launch <= 4; launch++) {
            firstEnter.set(null, false); // a new process
            // Kept so a launch that shows no popup can be told apart by the latest popup staying
            // the same.
            PopupWindow before = latestPopup();
            LaunchAppTest.launch();
            // Only the third launch may show a LikePopupWindow; launches 1, 2 and 4 must show
            // nothing new.
            if (launch == 3) {
                PopupWindow like = latestPopup();
                assertTrue(like instanceof LikePopupWindow && like.isShowing());
            } else {
                assertSame(before, latestPopup());
            }
        }
    }

    @Test
    public void everySecondDetailPageAsksForAnAdAndGoesOn() throws Exception {
        Activity main = LaunchAppTest.launch();
        // asked[i] is the count of AdManager log lines after i pages; asked[0] stays 0 as the
        // base.
        int[] asked = new int[5];
        for (int i = 1; i <= 4; i++) {
            DownloadActivity page = openMap(main, 0);
            asked[i] = ShadowLog.getLogsForTag("AdManager").size();
            assertFalse(page.isFinishing());
        }
        // Two requests after four pages means one request for every second page.
        assertEquals(2, asked[4]);
        for (int i = 2; i <= 4; i++) {
            // The per-page increments must alternate, e.g. counts 0, 0, 1, 1, 2 give steps 0, 1,
            // 0, 1, and so do 0, 1, 1, 2, 2.
            assertNotEquals(asked[i - 1] - asked[i - 2], asked[i] - asked[i - 1]);
        }
    }

    @Test
    public void resultReachesItsOwnListenerOnce() throws Exception {
        Activity main = LaunchAppTest.launch();
        ResultActivityAdapter adapter = new ResultActivityAdapter(main);
        final List<String> got = new ArrayList<>();
        // Two pending requests, each with its own listener.
        adapter.startActivityForResult(new Intent(main, HelpActivity.class), (code, result, data) -> got.add("first " + code));
        adapter.startActivityForResult(new Intent(main, HelpActivity.class), (code, result, data) -> got.add("second " + code));
        // The shadow returns the latest request first, so the second code is read before the
        // first.
        int secondCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        int firstCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        // Results arrive in reverse order to show that each one is matched by its request code,
        // not by the order of the requests.
        assertTrue(adapter.onResult(secondCode, Activity.RESULT_OK, null));
        assertTrue(adapter.onResult(firstCode, Activity.RESULT_OK, null));
        // A repeated code returns false, so a listener is dropped after its one result.
        assertFalse(adapter.onResult(firstCode, Activity.RESULT_OK, null));
        assertEquals("[second " + secondCode + ", first " + firstCode + "]", got.toString());
        assertNotEquals(firstCode, secondCode);
    }

    @Test
    public void jsonUtilsReadsAndWritesModelsListsAndStrings() throws Exception {
        List<MapModel> maps = DataManager.getInstance().getMapModelList();
        // Reads the JSON back as a List of MapModel; the round trip is compared as JSON text.
        List<MapModel> back = JsonUtils.readValue(JsonUtils.writeValueAsString(maps), List.class, MapModel.class);
        assertEquals(JsonUtils.writeValueAsString(maps), JsonUtils.writeValueAsString(back));
        // One JSON string per element, each readable back as a single MapModel.
        String[] each = JsonUtils.toStringArray(maps);
        assertEquals(maps.size(), each.length);
        assertEquals(maps.get(1).file, JsonUtils.readValue(each[1], MapModel.class).file);
        assertEquals("text", JsonUtils.readValue(JsonUtils.writeValueAsString("text"), String.class));
    }

    @Test
    public void progressListenerNeedsOnlyOnProgressChanged() {
        SeekBar seekBar = new SeekBar(RuntimeEnvironment.getApplication());
        final int[] seen = {-1};
        // Only onProgressChanged is written here, so the other two callbacks come from
        // OnProgressChangeListener itself.
        OnProgressChangeListener listener = new OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                seen[0] = progress;
            }
        };
        seekBar.setOnSeekBarChangeListener(listener);
        // setProgress calls the listener with fromUser false; the two tracking calls after it must
        // not throw or change the value seen.
        seekBar.setProgress(30);
        listener.onStartTrackingTouch(seekBar);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(30, seen[0]);
    }
}
