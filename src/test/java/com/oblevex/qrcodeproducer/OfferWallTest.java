/*
 * Drives the offer wall (AOActivity) and its report screen under Robolectric. Most tests run
 * against a local ad server started from stubs/adserver/data; some start no server at all so that
 * fetches and downloads fail. Helpers open the wall the way the main screen's full_ad banner does,
 * then reach into the OfferListView to find rows by title, and openLoadedWall waits until the
 * adapter holds the three offers the data serves. Downloads land in external storage's download
 * folder, and each flow ends by waiting for a started install activity, a notification ticker or a
 * toast.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.appoffer.AOActivity;
import android.ad.appoffer.OfferItemView;
import android.ad.appoffer.OfferListView;
import android.ad.appoffer.ReportActivity;
import android.advert.AdUtils;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The offer wall, its downloads and the problem report, against the ad server stand-in. */
public class OfferWallTest extends AppTestBase {

    /**
     * Ad server data directory, relative to the working directory of the test run; its apps folder
     * holds the apk files that downloads are compared against byte for byte.
     */
    private static final File DATA = new File("stubs/adserver/data");

    /**
     * Controller of the wall last opened by openWall, kept so a test can pause and resume it;
     * walls built directly in a test do not set it.
     */
    private ActivityController<AOActivity> wall;

    /** Opens the offer wall as the main screen's banner does. */
    private AOActivity openWall() {
        MainActivity main = startMain();
        main.findViewById(R.id.full_ad).performClick();
        // The banner click only records the started intent, and building the activity from that
        // same intent gives the wall whatever extras the main screen put in it.
        wall = Robolectric.buildActivity(AOActivity.class, shadowOf(main).getNextStartedActivity())
                .setup();
        return wall.get();
    }

    /**
     * The wall's root is taken as the first child of android.R.id.content and cast to
     * OfferListView, rather than found by an id.
     */
    private static OfferListView layout(AOActivity wall) {
        return (OfferListView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    private static OfferItemView row(AOActivity wall, int position) {
        ListView list = layout(wall).listView;
        // Asks the adapter for a fresh view with no convertView, so each call binds a new
        // OfferItemView to the offer's current state. A row fetched earlier does not follow later
        // changes, which is why tests call row again after a click.
        return (OfferItemView) list.getAdapter().getView(position, null, list);
    }

    /**
     * Linear search of the adapter by title text. It returns -1 when no title matches, so a
     * missing offer fails later, when row asks the adapter for that position.
     */
    private static int position(AOActivity wall, String title) {
        ListView list = layout(wall).listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(wall, i).titleText.getText().toString().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private AOActivity openLoadedWall() throws Exception {
        // The server must be up before the wall opens, because the wall fetches as soon as it
        // starts; 3 is the number of offers the data directory serves.
        startAdServer(DATA);
        AOActivity wall = openWall();
        waitFor(() -> layout(wall).listView.getAdapter().getCount() == 3);
        return wall;
    }

    private static File download(String name) {
        // Files in external storage's download folder. A download writes name.tmp first and then
        // name, and the empty name gives the folder itself, which resume passes as filedir.
        return new File(new File(Environment.getExternalStorageDirectory(), "download"), name);
    }

    private Intent waitForInstall() throws InterruptedException {
        // Polls with peek so the intent stays queued, then takes it off the queue; the install
        // value of the mode extra marks it as the installer intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("install", install.getStringExtra("mode"));
        return install;
    }

    @Test
    public void wallFetchesOffersWithIconsAndRetriesAfterAFailedFetch() throws Exception {
        AOActivity wall = openWall();
        OfferListView layout = layout(wall);
        // No server is running yet, so the first fetch fails and the wall swaps its progress bar
        // for the retry button.
        waitFor(() -> layout.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，点击重试", layout.retryButton.getText().toString());
        assertEquals(View.GONE, layout.progressBar.getVisibility());

        // Starting the server before the click lets the retry succeed, and the retry button hides
        // at once, before the fetch ends.
        startAdServer(DATA);
        layout.retryButton.performClick();
        assertEquals(View.GONE, layout.retryButton.getVisibility());
        waitFor(() -> layout.listView.getAdapter().getCount() == 3);
        assertEquals("免费实用软件推荐", layout.titleBar.titleText.getText().toString());
        OfferItemView first = row(wall, 0);
        assertEquals("随手笔记", first.titleText.getText().toString());
        assertEquals("记录生活点滴", first.subtitleText.getText().toString());
        assertEquals("免费下载", first.actionButton.getText().toString());
        // Measures at an exact width of 480 px with unbounded height, then lays the row out, so
        // real positions can be compared. The title and subtitle must end left of the column that
        // holds the action button, which is that button's grandparent.
        first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        first.layout(0, 0, 480, first.getMeasuredHeight());
        View column = (View) first.actionButton.getParent().getParent();
        assertTrue(first.titleText.getRight() <= column.getLeft());
        assertTrue(first.subtitleText.getRight() <= column.getLeft());

        // Icons are cached under .ads in external storage, named by the md5 of the icon URL plus
        // .jpg. After that the row's drawable must be the decoded icon, checked by its top-left
        // pixel.
        String logo = "http://client.adhost.example/icons/notes.png";
        File cached = new File(new File(Environment.getExternalStorageDirectory(), ".ads"),
                AdUtils.md5(logo) + ".jpg");
        waitFor(cached::exists);
        waitFor(() -> {
            Bitmap icon = ((BitmapDrawable) row(wall, 0).iconView.getDrawable()).getBitmap();
            return icon.getPixel(0, 0) == 0xFFE53935;
        });

        // A new wall reads the cached offers without a second fetch.
        long fetches = adServer.requests().stream().filter(r -> r.contains("/json/advls.jsp")).count();
        // This wall is built directly with showPoints false, not through the banner. It must hold
        // 3 rows right after setup with no waiting, and the fetch count must not change.
        AOActivity again = Robolectric.buildActivity(AOActivity.class,
                new Intent(app, AOActivity.class).putExtra("showPoints", false)).setup().get();
        assertEquals(3, layout(again).listView.getAdapter().getCount());
        assertEquals(fetches, adServer.requests().stream().filter(r -> r.contains("/json/advls.jsp"))
                .count());
    }

    @Test
    public void tappingAnInstalledOffersRowOpensThatApp() throws Exception {
        AOActivity wall = openLoadedWall();
        // Registering a launcher activity for the notes package makes the package manager report
        // it as installed. Pausing and resuming the wall afterwards makes the wall reflect this,
        // since it opened before the package existed.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        this.wall.pause().resume();

        int position = position(wall, "随手笔记");
        OfferItemView row = row(wall, position);
        // An installed offer shows the 已安装 status and hides its download button, and a click on
        // the row launches that app's launcher component.
        assertEquals("已安装", row.statusText.getText().toString());
        assertEquals(View.GONE, row.actionButton.getVisibility());
        ListView list = layout(wall).listView;
        list.performItemClick(row, position, position);
        assertEquals(notes, shadowOf(wall).getNextStartedActivity().getComponent());
    }

    @Test
    public void freeDownloadShowsProgressThenStartsTheInstall() throws Exception {
        AOActivity wall = openLoadedWall();
        // Holding copyFile's lock keeps a fast download from ending before its row is checked.
        synchronized (AdUtils.class) {
            row(wall, position(wall, "随手笔记")).actionButton.performClick();
            // The row is fetched again after the click so it shows the downloading state rather
            // than the state bound before.
            OfferItemView downloading = row(wall, position(wall, "随手笔记"));
            assertEquals(View.GONE, downloading.actionButton.getVisibility());
            assertEquals(View.VISIBLE, downloading.progressText.getVisibility());
            assertTrue(downloading.progressText.getText().toString().startsWith("已下载:"));
        }

        Intent install = waitForInstall();
        assertEquals("com.example.notes", install.getStringExtra("packagename"));
        assertArrayEquals(Files.readAllBytes(new File(DATA, "apps/notes.apk").toPath()),
                Files.readAllBytes(download("notes.apk").toPath()));
        // Even a fresh download sends a Range header starting at byte 0.
        assertTrue(adServer.requests().contains("GET /apps/notes.apk Range: bytes=0-"));
        // idle runs before the notifications are read; the first notification posted must carry
        // the 下载完成 ticker.
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(notifications).getAllNotifications().get(0)
                .tickerText.toString());
    }

    @Test
    public void aCompleteFileAlreadyThereAsksToInstallOrDelete() throws Exception {
        AOActivity wall = openLoadedWall();
        File apk = download("weather.apk");
        apk.getParentFile().mkdirs();
        // A complete weather.apk already in the download folder makes the button open a dialog
        // instead of starting a download.
        Files.copy(new File(DATA, "apps/weather.apk").toPath(), apk.toPath());

        // Each pass presses one dialog button. Cancel keeps the file, delete removes it, and
        // install keeps it and starts the installer, which is why the file is copied back at the
        // top of a pass that follows a delete.
        String[] buttons = {"取消", "删除安装包", "直接安装"};
        int[] which = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL,
            AlertDialog.BUTTON_POSITIVE};
        for (int i = 0; i < buttons.length; i++) {
            if (!apk.exists()) {
                Files.copy(new File(DATA, "apps/weather.apk").toPath(), apk.toPath());
            }
            // The reset lets waitFor see the dialog opened by this pass, not the one left from the
            // previous pass.
            ShadowAlertDialog.reset();
            row(wall, position(wall, "天气预报")).actionButton.performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
            assertEquals(buttons[i], dialog.getButton(which[i]).getText().toString());
            dialog.getButton(which[i]).performClick();
            idle();
            assertEquals(i != 1, apk.exists());
        }
        // Only the install button starts an activity, so the next started intent is the installer
        // for weather.apk, with its path and the adId and type extras the wall sets.
        Intent install = shadowOf(wall).getNextStartedActivity();
        assertEquals("install", install.getStringExtra("mode"));
        assertEquals(apk.getPath(), install.getStringExtra("file"));
        assertEquals(12, install.getIntExtra("adId", 0));
        assertEquals(1, install.getIntExtra("type", 0));
    }

    @Test
    public void anInterruptedDownloadResumesFromItsNotification() throws Exception {
        // Uses dataCopy rather than DATA, and stops the server once the offers have loaded, so the
        // download that follows has nothing to connect to.
        File data = dataCopy();
        startAdServer(data);
        AOActivity wall = openWall();
        waitFor(() -> layout(wall).listView.getAdapter().getCount() == 3);
        adServer.stop();
        adServer = null;

        row(wall, position(wall, "掌上阅读")).actionButton.performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Waits for the interruption notification, whose content intent is later used to resume
        // the download.
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> String.valueOf(n.tickerText).startsWith("下载中断")));
        Notification interrupted = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> String.valueOf(n.tickerText).startsWith("下载中断")).findFirst().get();
        // No bytes arrived before the failure, so the ticker reports 0%.
        assertEquals("下载中断,已下载:0%...点击续传", interrupted.tickerText.toString());
        waitFor(() -> ShadowToast.showedToast("下载失败,请重试"));

        // The bytes that arrived before the connection dropped.
        byte[] whole = Files.readAllBytes(new File(data, "apps/reader.apk").toPath());
        // Writing the first 5000 bytes to reader.apk.tmp gives the resume a partial file to
        // continue from.
        File partial = download("reader.apk.tmp");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(whole, 5000));

        startAdServer(data);
        // The intent saved in the notification's PendingIntent has mode redownload, and creating a
        // wall from it replays the resume. The request must ask from byte 5000, and the partial
        // bytes plus the rest must join into the exact apk.
        Intent resume = shadowOf(interrupted.contentIntent).getSavedIntent();
        assertEquals("redownload", resume.getStringExtra("mode"));
        Robolectric.buildActivity(AOActivity.class, resume).create();
        waitForInstall();
        assertTrue(adServer.requests().contains("GET /apps/reader.apk Range: bytes=5000-"));
        assertArrayEquals(whole, Files.readAllBytes(download("reader.apk").toPath()));
    }

    /** Resumes reader.apk from 5000 bytes in its .tmp file against the given address. */
    private Intent resume(String url) throws Exception {
        byte[] whole = Files.readAllBytes(new File(DATA, "apps/reader.apk").toPath());
        File partial = download("reader.apk.tmp");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(whole, 5000));
        // These extras give the wall all that a redownload needs without a fetched offer list: the
        // url, the package name and the download folder.
        return new Intent(app, AOActivity.class).putExtra("mode", "redownload")
                .putExtra("url", url).putExtra("packagename", "com.example.reader")
                .putExtra("filedir", download("").getPath());
    }

    @Test
    public void aServerThatIgnoresRangeOrEndsEarlyGivesNoBrokenFile() throws Exception {
        byte[] whole = Files.readAllBytes(new File(DATA, "apps/reader.apk").toPath());
        // Answers 200 with the whole file whatever the Range; under /short/ the body stops at 8000 bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Content-Length always announces the whole file, so under /short/ the client receives
            // fewer bytes than announced.
            exchange.sendResponseHeaders(200, whole.length);
            exchange.getResponseBody().write(whole, 0,
                    exchange.getRequestURI().getPath().startsWith("/short/") ? 8000 : whole.length);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            // First case: the resume asks from byte 5000 but gets a 200 with the whole body. The
            // result must still be the exact apk, so the body must not be added after the 5000
            // bytes already in the .tmp file.
            Robolectric.buildActivity(AOActivity.class, resume(base + "/reader.apk")).create();
            waitForInstall();
            assertArrayEquals(whole, Files.readAllBytes(download("reader.apk").toPath()));

            // Deleted so the second case can show that no final file appears.
            download("reader.apk").delete();
            // Second case: the body stops at 8000 bytes. This must end in an interruption
            // notification, with no installer started and no reader.apk written.
            Robolectric.buildActivity(AOActivity.class, resume(base + "/short/reader.apk")).create();
            NotificationManager notifications = (NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                    n -> String.valueOf(n.tickerText).startsWith("下载中断")));
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertFalse(download("reader.apk").exists());
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the server
            // running.
            server.stop(0);
        }
    }

    @Test
    public void backClosesTheWallAndFeedbackOpensTheReport() throws Exception {
        AOActivity wall = openWall();
        // The title bar's feedback button opens ReportActivity, and its back button finishes the
        // wall.
        layout(wall).titleBar.feedbackButton.performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        layout(wall).titleBar.backButton.performClick();
        assertTrue(wall.isFinishing());
    }

    private ReportActivity report(int reason, String message) {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The radio button is found by the resource name radio followed by the reason number,
        // looked up at run time. The screen must finish on submit even when the send later fails,
        // as the no-server test relies on.
        int id = report.getResources().getIdentifier("radio" + reason, "id", report.getPackageName());
        ((RadioButton) report.findViewById(id)).setChecked(true);
        ((TextView) report.findViewById(R.id.msg)).setText(message);
        report.findViewById(R.id.submit).performClick();
        assertTrue(report.isFinishing());
        return report;
    }

    @Test
    public void reportSendsTheReasonAndMessage() throws Exception {
        startAdServer(DATA);
        report(1, "下载到一半停了");
        waitFor(() -> ShadowToast.showedToast("感谢您的反馈,我们会尽快处理."));
        // The report goes out as a GET whose type is the reason number and whose message is
        // URL-encoded JSON. Everything after message= is decoded and must carry the typed text and
        // appId 1001.
        String sent = adServer.requests().stream()
                .filter(r -> r.startsWith("GET /json/push_report_error.jsp?")).findFirst().get();
        assertTrue(sent, sent.startsWith("GET /json/push_report_error.jsp?type=1&message="));
        JSONObject json = new JSONObject(URLDecoder.decode(
                sent.substring(sent.indexOf("message=") + 8), "UTF-8"));
        assertEquals("下载到一半停了", json.getString("message"));
        assertEquals("1001", json.getString("appId"));
    }

    @Test
    public void reportFailsWithoutTheServerAndCancelCloses() throws Exception {
        // No server is started, so the send fails and the failure toast appears. A second report
        // screen checks that cancel finishes it without sending.
        report(0, "no points");
        waitFor(() -> ShadowToast.showedToast("提交反馈失败，请稍后重试。"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.cancel).performClick();
        assertTrue(report.isFinishing());
    }
}
