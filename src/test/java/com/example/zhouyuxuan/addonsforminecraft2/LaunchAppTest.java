/*
 * Launches the app's launcher activity under Robolectric, then checks its first screen. It
 * resolves the activity from the app's MAIN/LAUNCHER intent, builds it through its full startup
 * and drains the main looper. It then selects each of the two tabs in turn, draining the looper
 * again after each. Each tab's title and list rows are compared against DataManager's map list and
 * mod list, in that order.
 */
package com.example.zhouyuxuan.addonsforminecraft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.data.BaseModel;
import com.example.zhouyuxuan.addonsforminecraft2.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app the way a launcher does and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    /** Finds the launcher activity through the manifest's MAIN/LAUNCHER filter and starts it. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no activity in the package matches the launcher filter, resolveActivity gives null
        // and this line throws.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Makes the intent explicit, so the started activity's getIntent() names its own
        // component, as it would under a real launcher.
        intent.setClassName(info.packageName, info.name);
        // setup() drives the activity through create, start, resume and becoming visible. The
        // unchecked cast is why the method suppresses warnings.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup().get();
        // Runs tasks that startup posted to the main looper, so views filled in by posted work are
        // ready before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsWithBothTabsAndTheirLists() throws Exception {
        Activity activity = launch();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // Index t here pairs with tab t: tab 0 ("Maps") with the map list, tab 1 ("Mods") with the
        // mod list.
        List<List<? extends BaseModel>> lists = Arrays.asList(DataManager.getInstance().getMapModelList(),
                DataManager.getInstance().getModModelList());
        for (int t = 0; t < tabs.getTabCount(); t++) {
            tabs.getTabAt(t).select();
            // Selecting a tab can post work; idling first ensures the tab's list is in place
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Tab: " + tabs.getTabAt(t).getText());
            assertEquals(t == 0 ? "Maps" : "Mods", tabs.getTabAt(t).getText().toString());
            ListView list = (ListView) activity.findViewById(t == 0 ? R.id.lv_map : R.id.lv_mod);
            assertEquals(3, list.getAdapter().getCount());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a fresh row instead of reusing one.
                View row = list.getAdapter().getView(i, null, list);
                String name = ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
                System.out.println("  " + name);
                // Adapter order must match DataManager's list order; row i is checked against
                // model i's name.
                assertEquals(lists.get(t).get(i).name, name);
                assertNotNull(((ImageView) row.findViewById(R.id.img_preview)).getDrawable());
            }
        }
    }
}
