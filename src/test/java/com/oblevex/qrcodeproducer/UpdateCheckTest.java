/*
 * Tests the update check that runs when MainActivity starts and when the settings button is
 * pressed, against a local ad server. Each test serves a data folder whose softud.json answer is
 * left as is or copied and edited: verId lowered, showPoint raised, or the JSON truncated. The
 * start-up path shows a dialog whose positive button downloads the APK. The settings path posts a
 * notification whose intent opens AOActivity in download mode. Both paths end in AOActivity's
 * install mode, which assertInstallOf checks against the served APK bytes. Ad preferences, banner
 * hiding and error reporting are also checked.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.appoffer.AOActivity;
import android.advert.AService;
import android.advert.AppConnect;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.ui.MainActivity;
import com.oblevex.qrcodeproducer.ui.SavedActivity;
import com.oblevex.qrcodeproducer.ui.SettingActivity;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start-up and settings update checks against the ad server stand-in. */
public class UpdateCheckTest extends AppTestBase {

    /**
     * The update package the server hands out. The installed file must match it byte for byte.
     */
    private static final String APK = "stubs/adserver/data/apps/qrcodeproducer.apk";

    private AlertDialog waitForDialog() throws InterruptedException {
        // The test waits until the dialog is showing, not merely created, before returning it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private boolean requested(String prefix) {
        // adServer records each request line, such as "GET /json/error.jsp?...", so a prefix match
        // also covers the query string.
        return adServer.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    /** Waits for the download to end in AOActivity's install mode and runs that screen. */
    private void assertInstallOf(File expected) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(AOActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("install", install.getStringExtra("mode"));
        // Creating the install screen makes it start an ACTION_VIEW intent for the downloaded file
        // with the APK MIME type, and then finish.
        AOActivity screen = Robolectric.buildActivity(AOActivity.class, install).create().get();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        File file = new File(view.getData().getPath());
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(file.toPath()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startUpCheckOffersTheNewVersionAndRefreshesTheAds() throws Exception {
        startAdServer(new File("stubs/adserver/data"));
        MainActivity main = startMain();
        AlertDialog dialog = waitForDialog();
        // The title is a fixed prefix followed by the version name from the server's answer.
        assertEquals("更新提示:1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("二维码制作新版本\n修复已知问题", shadowOf(dialog).getMessage().toString());

        SharedPreferences config = app.getSharedPreferences("AdConfig", 0);
        // The answer stores showad and scrAdEnable as true and loads three screen ads into the
        // manager.
        assertTrue(config.getBoolean("showad", false));
        assertTrue(config.getBoolean("scrAdEnable", false));
        assertEquals(3, AppConnect.getInstance(app).getScrManager(app).getList().size());
        // The mode 7 service writes scr.json into the files folder and stores scrAdVer. Index 1 of
        // that file is the second screen ad.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(7, service.getIntExtra("mode", 0));
        runService(AService.class, service);
        JSONArray screens = new JSONArray(new String(Files.readAllBytes(
                new File(app.getFilesDir(), "scr.json").toPath()), "UTF-8"));
        assertEquals("天气预报", screens.getJSONObject(1).getString("title"));
        assertEquals(1, config.getInt("scrAdVer", -1));

        // The positive button starts the download with a toast. After the install screen runs,
        // idling lets the completion notification post.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("下载更新包..."));
        assertInstallOf(new File(APK));
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals("下载完成", posted.get(0).tickerText.toString());
    }

    @Test
    public void cancelClosesTheUpdateDialog() throws Exception {
        startAdServer(new File("stubs/adserver/data"));
        startMain();
        AlertDialog dialog = waitForDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static File currentVersionData() throws Exception {
        // Edits go to the folder that dataCopy returns, so stubs/adserver/data, which other tests
        // read, stays unchanged.
        File data = dataCopy();
        File softud = new File(data, "softud.json");
        // This is a plain text replace, so it only changes a file that contains "verId":2 exactly,
        // with no space. The answer then reports version 1, and no update is offered.
        Files.write(softud.toPath(), new String(Files.readAllBytes(softud.toPath()), "UTF-8")
                .replace("\"verId\":2", "\"verId\":1").getBytes("UTF-8"));
        return data;
    }

    @Test
    public void aCurrentVersionShowsNoDialog() throws Exception {
        startAdServer(currentVersionData());
        startMain();
        // The check starts AService after it has told its listener the outcome.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsCheckPostsANotificationThatDownloadsTheUpdate() throws Exception {
        startAdServer(new File("stubs/adserver/data"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // From settings the check posts a notification instead of showing a dialog.
        settings.findViewById(R.id.btn_check_update).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("XX软件更新提示:1.1", notice.tickerText.toString());
        // contentView is a RemoteViews, so applying it inflates real views whose title and text
        // can be read.
        View shown = notice.contentView.apply(app, null);
        assertEquals("XX软件更新提示:1.1",
                ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("二维码制作新版本\n修复已知问题",
                ((TextView) shown.findViewById(R.id.text)).getText().toString());

        // The notification's intent opens AOActivity in download mode. That screen finishes at
        // once, and the download then ends in the install screen that assertInstallOf checks.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("download", tap.getStringExtra("mode"));
        AOActivity screen = Robolectric.buildActivity(AOActivity.class, tap).create().get();
        assertTrue(screen.isFinishing());
        assertInstallOf(new File(APK));
    }

    @Test
    public void settingsCheckToastsForNoServerNoNetworkAndNoNewVersion() throws Exception {
        // No server is started here, so the first check fails with the check-failed toast.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View check = settings.findViewById(R.id.btn_check_update);
        check.performClick();
        waitFor(() -> "检测更新失败".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // With both mobile and Wi-Fi disconnected, the network toast is already there right after
        // the click, with no waiting.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        check.performClick();
        assertEquals("连接网络失败,请重试", ShadowToast.getTextOfLatestToast());

        // After both networks are reconnected and a current-version answer is served, the check
        // ends in the no-new-version toast.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        }
        startAdServer(currentVersionData());
        check.performClick();
        waitFor(() -> "没有新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showPointHidesTheBannersAndABannerTapOpensTheOfferWall() throws Exception {
        // Without a server the banner is visible, and tapping it opens the offer wall with
        // showPoints false.
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.full_ad).getVisibility());
        main.findViewById(R.id.full_ad).performClick();
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(AOActivity.class.getName(), wall.getComponent().getClassName());
        assertFalse(wall.getBooleanExtra("showPoints", true));

        File data = dataCopy();
        // Raising showPoint to 1 makes the check store showad as false. Activities started after
        // that hide full_ad as GONE.
        Files.write(new File(data, "softud.json").toPath(), new String(Files.readAllBytes(
                new File(data, "softud.json").toPath()), "UTF-8").replace("\"showPoint\":0",
                "\"showPoint\":1").getBytes("UTF-8"));
        startAdServer(data);
        startMain();
        waitFor(() -> !app.getSharedPreferences("AdConfig", 0).getBoolean("showad", true));
        // A new MainActivity is needed, because the banner's visibility is read from the stored
        // setting when the activity is set up.
        assertEquals(View.GONE, startMain().findViewById(R.id.full_ad).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.full_ad).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(SavedActivity.class).setup().get()
                .findViewById(R.id.full_ad).getVisibility());
    }

    @Test
    public void aMalformedAnswerIsReportedToTheErrorPage() throws Exception {
        File data = dataCopy();
        // The truncated JSON makes parsing fail, which the app reports with a GET to the error
        // page.
        Files.write(new File(data, "softud.json").toPath(), "{\"desc\":".getBytes("UTF-8"));
        startAdServer(data);
        startMain();
        waitFor(() -> requested("GET /json/error.jsp?"));
        String parserMessage = null;
        // The expected message comes from the same org.json parser given the same input, so the
        // test needs no fixed text.
        try {
            new JSONObject("{\"desc\":");
        } catch (JSONException e) {
            parserMessage = e.getMessage();
        }
        String report = adServer.requests().stream().filter(r -> r.startsWith("GET /json/error.jsp?"))
                .findFirst().get();
        // The message follows "message=", whose 8 characters are skipped. Once URL-decoded, it
        // must be the package name, a colon, and the parser's message.
        assertTrue(report, report.startsWith("GET /json/error.jsp?1001&type=3&message="));
        assertEquals("com.oblevex.qrcodeproducer:" + parserMessage,
                URLDecoder.decode(report.substring(report.indexOf("message=") + 8), "UTF-8"));
    }
}
