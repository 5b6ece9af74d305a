/*
 * Drives the ad flows that run through AService. startWithScreenAds runs the start-up check
 * against the local ad server and the mode 7 service it queues. After that, making a code queues
 * mode 8 (a pager of screen ads) and pressing back queues mode 9 (the exit dialog). Robolectric
 * records started services without running them, so each intent is taken from the queue and
 * executed with runService. Ads are told apart by the top-left pixel of their image. The install
 * tests drive the offer wall to a download and its install screen, register a launcher activity
 * for the package, then hand PACKAGE_ADDED to the manifest's receiver.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.appoffer.AOActivity;
import android.ad.appoffer.DownloadManager;
import android.ad.appoffer.OfferItemView;
import android.ad.appoffer.OfferListView;
import android.advert.AService;
import android.advert.AdUtils;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.oblevex.qrcodeproducer.ui.EncodeActivity;
import com.oblevex.qrcodeproducer.ui.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Screen ads after a code is made, the exit dialog, and the install receiver. */
public class ScreenAdsTest extends AppTestBase {

    /**
     * These values are compared with the top-left pixel of an ad image to tell which of the three
     * ads a view is showing.
     */
    private static final int NOTES = 0xFFEF9A9A;
    private static final int WEATHER = 0xFF90CAF9;
    private static final int READER = 0xFFA5D6A7;

    /** Runs the start-up update check and the AService mode 7 it starts, then closes its dialog. */
    private MainActivity startWithScreenAds() throws Exception {
        // The server must be running before startMain, so that the start-up check gets its
        // answers.
        startAdServer(new File("stubs/adserver/data"));
        MainActivity main = startMain();
        // The queued service is awaited before it is run, because the check starts it
        // asynchronously.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runService(AService.class, shadowOf(app).getNextStartedService());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Dismissing the update dialog keeps it from being mistaken for the ad dialogs that later
        // steps look up.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return main;
    }

    /** Runs the AService intent the app started and waits for the dialog it shows. */
    private Dialog runAdService(int mode) throws Exception {
        // This takes the oldest queued service intent, so earlier ones must already have been
        // consumed. Otherwise the mode assertion fails.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(mode, service.getIntExtra("mode", 0));
        // Resetting first stops the wait below from being satisfied by a dialog left over from an
        // earlier call.
        ShadowDialog.reset();
        runService(AService.class, service);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A 50 ms idle lets posted view work run while staying well short of the one second after
        // which the pager's close button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ShadowDialog.getLatestDialog();
    }

    private static View find(Dialog dialog, String name) {
        // The id is resolved by name at run time in the dialog's package, because these ad views
        // are not referenced through this test's R class.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id",
                dialog.getContext().getPackageName()));
    }

    /** The pager's page at a position, from the list that AdPanel gives its adapter. */
    private static View page(ViewPager pages, int position) throws Exception {
        // The adapter's private views field is read by reflection from its run-time class. This
        // throws NoSuchFieldException if that class does not declare the field.
        Field views = pages.getAdapter().getClass().getDeclaredField("views");
        views.setAccessible(true);
        return (View) ((List<?>) views.get(pages.getAdapter())).get(position);
    }

    private static int colour(ImageView image) throws InterruptedException {
        // The image is filled in asynchronously, so the test waits for a BitmapDrawable before
        // reading pixel (0,0).
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(0, 0);
    }

    private Dialog makeACode() throws Exception {
        // Idling first lets earlier queued work finish, so the service queued by this code is the
        // next one taken.
        idle();
        Robolectric.buildActivity(EncodeActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "ad time")).setup();
        return runAdService(8);
    }

    @Test
    public void aMadeCodeShowsThePagerOfScreenAds() throws Exception {
        startWithScreenAds();
        Dialog pager = makeACode();
        ViewPager pages = (ViewPager) find(pager, "viewpagerLayout");
        // There are three ads with one dot each, and the selected dot follows the current page.
        assertEquals(3, pages.getAdapter().getCount());
        View[] dots = {find(pager, "dlg_image_tips0"), find(pager, "dlg_image_tips1"),
            find(pager, "dlg_image_tips2")};
        assertTrue(dots[0].isSelected());
        pages.setCurrentItem(2);
        assertFalse(dots[0].isSelected());
        assertTrue(dots[2].isSelected());
        int[] colours = {NOTES, WEATHER, READER};
        for (int i = 0; i < 3; i++) {
            View page = page(pages, i);
            assertEquals(colours[i], colour((ImageView) page.findViewById(R.id.image)));
        }

        // The close button is INVISIBLE rather than GONE for the first second, then becomes
        // VISIBLE.
        View close = find(pager, "dismiss");
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(pager.isShowing());
    }

    @Test
    public void tappingScreenAdsShowsTipsOrDownloads() throws Exception {
        startWithScreenAds();
        Dialog pager = makeACode();
        ViewPager pages = (ViewPager) find(pager, "viewpagerLayout");
        // Page 1 is the weather ad. Tapping its image reveals download tips and leaves the pager
        // open.
        View weather = page(pages, 1);
        weather.findViewById(R.id.image).performClick();
        View tips = weather.findViewById(R.id.rl_download_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(pager.isShowing());
        // Holding copyFile's lock keeps a fast download from ending before it is checked.
        synchronized (AdUtils.class) {
            weather.findViewById(R.id.btn_dlg_download).performClick();
            assertTrue(DownloadManager.getInstance(app).isDownloading("com.example.weather"));
        }
        // Starting a download closes the pager.
        assertFalse(pager.isShowing());

        pager = makeACode();
        pages = (ViewPager) find(pager, "viewpagerLayout");
        // In the second pager the reader ad is found by its colour, not by its position. A single
        // tap on it starts the download directly, without tips, and closes the pager.
        synchronized (AdUtils.class) {
            for (int i = 0; i < 3; i++) {
                ImageView image = (ImageView) page(pages, i).findViewById(R.id.image);
                if (colour(image) == READER) {
                    image.performClick();
                }
            }
            assertTrue(DownloadManager.getInstance(app).isDownloading("com.example.reader"));
        }
        assertFalse(pager.isShowing());
    }

    /**
     * A handled back press queues AService mode 9, and its dialog is returned.
     */
    private Dialog pressBack(MainActivity main) throws Exception {
        idle();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return runAdService(9);
    }

    @Test
    public void backShowsTheExitDialogWithItsThreeButtons() throws Exception {
        MainActivity main = startWithScreenAds();
        Dialog exit = pressBack(main);
        // btn0 is the exit button. btn1 only closes the dialog, and btn2 closes it and opens the
        // AOActivity offer wall.
        assertEquals("退出", ((Button) find(exit, "btn0")).getText().toString());
        find(exit, "btn1").performClick();
        assertFalse(exit.isShowing());

        exit = pressBack(main);
        find(exit, "btn2").performClick();
        assertFalse(exit.isShowing());
        assertEquals(AOActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        exit = pressBack(main);
        find(exit, "btn0").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAdsRotateSkipInstalledAppsAndDownloadOnTap() throws Exception {
        MainActivity main = startWithScreenAds();
        // Successive back presses show the ads in turn and wrap after the third, so the fourth
        // press shows NOTES again.
        int[] expected = {NOTES, WEATHER, READER, NOTES};
        for (int colour : expected) {
            Dialog exit = pressBack(main);
            assertEquals(colour, colour((ImageView) find(exit, "scrImage")));
            if (colour == WEATHER) {
                // Its ad asks for the tips first; their download button downloads it.
                find(exit, "scrImage").performClick();
                assertEquals(View.VISIBLE, find(exit, "rl_download_tips").getVisibility());
                synchronized (AdUtils.class) {
                    find(exit, "btn_dlg_download").performClick();
                    assertTrue(DownloadManager.getInstance(app).isDownloading("com.example.weather"));
                }
                assertFalse(exit.isShowing());
            } else {
                // btn1 closes the dialog without downloading, which moves the rotation on.
                find(exit, "btn1").performClick();
            }
        }
        // Registering an activity makes weather count as installed. The fifth press, which would
        // show WEATHER, is skipped to READER, and the next wraps to NOTES.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.weather", "com.example.weather.Main"));
        Dialog exit = pressBack(main);
        assertEquals(READER, colour((ImageView) find(exit, "scrImage")));
        find(exit, "btn1").performClick();

        exit = pressBack(main);
        assertEquals(NOTES, colour((ImageView) find(exit, "scrImage")));
        synchronized (AdUtils.class) {
            // The notes ad downloads on the first tap, with no tips step, and closes the dialog.
            find(exit, "scrImage").performClick();
            assertTrue(DownloadManager.getInstance(app).isDownloading("com.example.notes"));
        }
        assertFalse(exit.isShowing());
    }

    /** Downloads an offer and runs its install screen, as the offer wall does. */
    private Intent installStarted(String packageName) throws Exception {
        // With showPoints false, the wall's first content child is the OfferListView. Its public
        // listView is polled until all three offers have loaded.
        AOActivity wall = Robolectric.buildActivity(AOActivity.class,
                new Intent(app, AOActivity.class).putExtra("showPoints", false)).setup().get();
        OfferListView layout = (OfferListView) ((ViewGroup) wall.findViewById(android.R.id.content))
                .getChildAt(0);
        waitFor(() -> layout.listView.getAdapter().getCount() == 3);
        ((OfferItemView) layout.listView.getAdapter().getView(0, null, layout.listView))
                .actionButton.performClick();
        // Tapping the first offer's button downloads it. The download ends by starting AOActivity
        // with an install intent, which is then created the way the system would create it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AOActivity.class, install).create();
        idle();
        // A launcher activity is registered under the package so that it resolves as installed and
        // launchable when the receiver runs.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return install;
    }

    /** The host's part: delivers PACKAGE_ADDED to the receiver that the manifest declares. */
    private void packageAdded(String packageName) throws Exception {
        // Recorded starts are cleared, so the next started activity can only be a launch made by
        // the receiver.
        shadowOf(app).clearNextStartedActivities();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // The receiver class is taken from the first manifest match for PACKAGE_ADDED. It is built
        // through its no-argument constructor and called directly.
        String receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0)
                .activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance())
                .onReceive(app, added);
        idle();
    }

    @Test
    public void aFreshInstallIsMarkedResetLaunchedAndItsNotificationCancelled() throws Exception {
        startAdServer(new File("stubs/adserver/data"));
        Intent install = installStarted("com.example.notes");
        NotificationManager notifications = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The install intent carries the id of the download notification, which must be cancelled
        // once the package is added.
        int notificationId = install.getIntExtra("notificationID", 0);
        waitFor(() -> shadowOf(notifications).getNotification(notificationId) != null);
        SharedPreferences config = app.getSharedPreferences("AdConfig", 0);
        // A positive _t value records when the install was started.
        assertTrue(config.getLong("com.example.notes_t", 0) > 0);

        // Thirty seconds is inside the launch window, whereas the three minutes used in the next
        // test is outside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        packageAdded("com.example.notes");
        // After PACKAGE_ADDED, the package is flagged in the applist_ preferences, _t and _n are
        // zeroed, and _f keeps the apk file name. The package is also launched and its
        // notification cancelled.
        assertTrue(app.getSharedPreferences("applist_" + app.getPackageName(), 0)
                .getBoolean("com.example.notes", false));
        assertEquals(0, config.getLong("com.example.notes_t", -1));
        assertEquals(0, config.getInt("com.example.notes_n", -1));
        assertEquals("com.example.notes.apk", config.getString("com.example.notes_f", null));
        assertEquals("com.example.notes",
                shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(notifications).getNotification(notificationId));
    }

    @Test
    public void anInstallStartedOverTwoMinutesAgoIsNotLaunched() throws Exception {
        startAdServer(new File("stubs/adserver/data"));
        installStarted("com.example.notes");
        // Three minutes after the install started, the package is still recorded but nothing is
        // launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        packageAdded("com.example.notes");
        assertTrue(app.getSharedPreferences("applist_" + app.getPackageName(), 0)
                .getBoolean("com.example.notes", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
