/*
 * Tests the detail page's download buttons against a real HTTP server on a free local port that
 * serves files from stubs/files. Each test opens a detail page as the app does, rewrites the
 * model's file URLs to that port, taps buttons, and waits on the main looper while network threads
 * deliver the download steps. The stall latch holds a response halfway so progress, leaving the
 * page and pausing can be checked before the download ends. The server is made before and stopped
 * after each test, and stopping also releases any stalled response.
 */
package com.example.zhouyuxuan.addonsforminecraft2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.activities.DownloadActivity;
import com.example.zhouyuxuan.addonsforminecraft2.data.BaseModel;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadManager;
import com.example.zhouyuxuan.addonsforminecraft2.download.DownloadState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The detail page's download buttons against a file server on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * A new server for each test, so a test that stops it early does not affect the next one.
     */
    private HttpServer server;
    /** While set, the server sends half of each file, then waits for it. */
    private volatile CountDownLatch stall;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for a free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The request path names the file, e.g. "/sky_castle.mcworld" maps to
            // stubs/files/sky_castle.mcworld under the working directory.
            File file = new File("stubs/files", exchange.getRequestURI().getPath().substring(1));
            if (!file.isFile()) {
                // Length -1 sends a 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            // The full length is announced even when stalling, so the client knows the total and
            // can compute a percent partway through.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Read once, so the null check and the await use the same latch even if a test
                // changes the field meanwhile.
                CountDownLatch wait = stall;
                if (wait != null) {
                    // Splits at bytes.length / 2, e.g. 1001 bytes go as 500 now and 501 later.
                    out.write(bytes, 0, bytes.length / 2);
                    out.flush();
                    // The wait gives up after 10 seconds, so the response still finishes if a test
                    // never counts down.
                    wait.await(10, TimeUnit.SECONDS);
                    out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
                } else {
                    out.write(bytes);
                }
            } catch (Exception e) {
                // the app cancelled the download
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases a stalled response so its handler thread does not sit out the full 10 seconds.
        if (stall != null) stall.countDown();
        server.stop(0);
    }

    /** Starts the app from its launcher, taps the row of that tab and opens the detail page it asks for. */
    private ActivityController<DownloadActivity> openDetail(int tab, int row) throws Exception {
        Activity main = LaunchAppTest.launch();
        // Tab 0 is the maps list; any other value picks the mods list.
        ListView list = (ListView) main.findViewById(tab == 0 ? R.id.lv_map : R.id.lv_mod);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The detail page is built from this same intent, so changing the model's file list here
        // changes what it downloads.
        BaseModel model = intent.getParcelableExtra("model");
        for (int i = 0; i < model.file.size(); i++) {
            model.file.set(i, model.file.get(i).replaceFirst("localhost:\\d+", "localhost:" + server.getAddress().getPort()));
        }
        ActivityController<DownloadActivity> detail = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Taps the view as a person would: xUtils ignores a tap within 300 ms of the last one. */
    static void tap(View view) throws InterruptedException {
        // Waits out that window before every tap, so back-to-back taps are not dropped.
        Thread.sleep(300);
        view.performClick();
        // Lets the click's posted work run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(Activity activity, int button, int id) {
        // Each download button is its own included layout, so inner ids are looked up inside that
        // button.
        return activity.findViewById(button).findViewById(id);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds; the real sleep lets network threads work, and
        // idleFor advances the looper clock so their posted callbacks run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void waitFor(View view) throws InterruptedException {
        waitUntil(() -> view.getVisibility() == View.VISIBLE);
        // The assertion turns a timeout into a test failure.
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private static void waitForProgress(View bar) throws InterruptedException {
        // There is no assertion here; callers read the bar's value themselves.
        waitUntil(() -> ((ProgressBar) bar).getProgress() > 0);
    }

    @Test
    public void downloadSavesTheWholeFileAndPlays() throws Exception {
        DownloadActivity page = openDetail(0, 0).get();
        // Starts the download of the first map's single file.
        tap(view(page, R.id.btn_download_0, R.id.layout_download));
        waitFor(view(page, R.id.btn_download_0, R.id.layout_play));
        assertEquals(View.INVISIBLE, view(page, R.id.btn_download_0, R.id.layout_download).getVisibility());
        // Saved under the URL's file name in the app's external files folder, as
        // DownloadManager.getDownloadInfo builds the path.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sky_castle.mcworld");
        // The saved copy must match the served file byte for byte, compared as text.
        assertEquals(new String(Files.readAllBytes(new File("stubs/files/sky_castle.mcworld").toPath())),
                new String(Files.readAllBytes(saved.toPath())));

        tap(view(page, R.id.btn_download_0, R.id.layout_play));
        // Play must hand the saved file on by its file URI with the map's MIME type.
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("file://" + saved.getAbsolutePath(), play.getData().toString());
        assertEquals("application/mcworld", play.getType());
    }

    @Test
    public void leftPageShowsItsProgressAndTheRunningDownloadGoesOn() throws Exception {
        // Holds the response halfway so the download is still running when the page is closed.
        stall = new CountDownLatch(1);
        ActivityController<DownloadActivity> first = openDetail(1, 0);
        tap(view(first.get(), R.id.btn_download_0, R.id.layout_download));
        waitForProgress(view(first.get(), R.id.btn_download_0, R.id.progress_download));
        String percent = ((TextView) view(first.get(), R.id.btn_download_0, R.id.txt_percent)).getText().toString();
        // The label must show a percent strictly between start and finish.
        assertFalse(percent.equals("0%") || percent.equals("100%"));
        // The page is destroyed while DownloadManager still runs the request.
        first.pause().stop().destroy();

        DownloadActivity page = openDetail(1, 0).get();
        // A newly opened page for the same entry must show the running download and the same
        // percent, read back from the saved state.
        assertEquals(View.VISIBLE, view(page, R.id.btn_download_0, R.id.layout_downloading).getVisibility());
        assertEquals(percent, ((TextView) view(page, R.id.btn_download_0, R.id.txt_percent)).getText().toString());
        // Lets the rest of the file arrive; the finish must now reach the new page.
        stall.countDown();
        waitFor(view(page, R.id.btn_download_0, R.id.layout_play));
    }

    @Test
    public void pausedDownloadKeepsItsProgressAndResumes() throws Exception {
        stall = new CountDownLatch(1);
        ActivityController<DownloadActivity> first = openDetail(0, 2);
        tap(view(first.get(), R.id.btn_download_0, R.id.layout_download));
        waitForProgress(view(first.get(), R.id.btn_download_0, R.id.progress_download));
        // Tapping the running download must pause it and show the pause layout.
        tap(view(first.get(), R.id.btn_download_0, R.id.layout_downloading));
        waitFor(view(first.get(), R.id.btn_download_0, R.id.layout_pause));
        int progress = ((ProgressBar) view(first.get(), R.id.btn_download_0, R.id.progress_pause)).getProgress();
        // Paused partway, so the saved progress must be neither 0 nor 100.
        assertTrue(progress > 0 && progress < 100);
        first.pause().stop().destroy();

        DownloadActivity page = openDetail(0, 2).get();
        // After reopening, the page must show the paused state and the same progress.
        assertEquals(View.VISIBLE, view(page, R.id.btn_download_0, R.id.layout_pause).getVisibility());
        assertEquals(progress, ((ProgressBar) view(page, R.id.btn_download_0, R.id.progress_pause)).getProgress());
        stall.countDown();
        // Cleared so the resumed request is served in full without stalling.
        stall = null;
        tap(view(page, R.id.btn_download_0, R.id.layout_pause));
        waitFor(view(page, R.id.btn_download_0, R.id.layout_play));
    }

    @Test
    public void failedDownloadShowsPauseAndToast() throws Exception {
        DownloadActivity page = openDetail(1, 1).get();
        // The server is stopped before the tap, so the request fails and must end in the pause
        // layout with a failure toast naming the download's label.
        server.stop(0);
        tap(view(page, R.id.btn_download_1, R.id.layout_download));
        waitFor(view(page, R.id.btn_download_1, R.id.layout_pause));
        assertEquals("failed downloading Furniture Pack_0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoFilesHaveTwoButtonsWithTheirOwnState() throws Exception {
        DownloadActivity page = openDetail(0, 1).get();
        // A two-file entry uses layout_btn_2, whose buttons are btn_download_1 and btn_download_2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_btn_2).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_btn_1).getVisibility());
        tap(view(page, R.id.btn_download_1, R.id.layout_download));
        waitFor(view(page, R.id.btn_download_1, R.id.layout_play));
        // Finishing the first file must leave the second button ready to download, since each file
        // has its own label and row.
        assertEquals(View.VISIBLE, view(page, R.id.btn_download_2, R.id.layout_download).getVisibility());
        tap(view(page, R.id.btn_download_2, R.id.layout_download));
        waitFor(view(page, R.id.btn_download_2, R.id.layout_play));
        // Both files land side by side under their own names from their URLs.
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        assertTrue(new File(folder, "parkour_tower_easy.mcworld").isFile());
        assertTrue(new File(folder, "parkour_tower_hard.mcworld").isFile());
    }

    @Test
    public void playHandsThePackOnOrSaysWhatIsMissing() throws Exception {
        DownloadActivity page = openDetail(1, 2).get();
        tap(view(page, R.id.btn_download_0, R.id.layout_download));
        waitFor(view(page, R.id.btn_download_0, R.id.layout_play));
        tap(view(page, R.id.btn_download_0, R.id.layout_play));
        // A pack file is handed on with the mcpack MIME type.
        assertEquals("application/mcpack", shadowOf(page).getNextStartedActivity().getType());

        // From here startActivity fails when no installed activity handles the intent, so Play
        // must show the not-found toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(view(page, R.id.btn_download_0, R.id.layout_play));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minecraft not found"));

        // Deleting the saved file makes Play report the missing file and return the button to its
        // download layout.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "night_vision.mcpack").delete());
        tap(view(page, R.id.btn_download_0, R.id.layout_play));
        assertEquals(page.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(page, R.id.btn_download_0, R.id.layout_download).getVisibility());
        // Built the same way openDetail rewrites the model's URL, so it names the same download.
        String url = "http://localhost:" + server.getAddress().getPort() + "/night_vision.mcpack";
        // NOT_START means the label has no saved row left, or its row was reset to NOT_START.
        assertEquals(DownloadState.NOT_START, DownloadManager.getInstance().getDownloadInfo(url, "Night Vision_0").getState());
        tap(view(page, R.id.btn_download_0, R.id.layout_download));
        // The file can be downloaded again after the reset.
        waitFor(view(page, R.id.btn_download_0, R.id.layout_play));
    }
}
