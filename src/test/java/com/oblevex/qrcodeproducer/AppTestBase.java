/*
 * Base class for Robolectric tests. Before each test the ad singletons are reset and permissions
 * granted; after it, the base waits for DownloadManager's task map to drain and then stops any ad
 * server the test started. The helpers act as a user would: startMain builds the main screen,
 * select and type work its controls, encode follows the ENCODE intent to AdvancedActivity, and
 * save follows the save button to EncodeActivity. shown, decode and decodeSaved read back the
 * codes on screen and on disk, and assertJob chains all of these into one end-to-end check. Every
 * UI step idles the main looper so that posted work has run before the next assertion.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ad.appoffer.DownloadManager;
import android.advert.AppConnect;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblevex.qrcodeproducer.ui.AdvancedActivity;
import com.oblevex.qrcodeproducer.ui.EncodeActivity;
import com.oblevex.qrcodeproducer.ui.MainActivity;

import adserver.AdServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part for every test (permissions, mounted storage, fresh ad singletons) and the
 * steps a user takes from the main screen to a saved code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The Robolectric application for the current test, set in setUpHost.
     */
    protected Application app;
    /**
     * Set only by startAdServer; it stays null when a test never starts one, which stopAdServer
     * checks.
     */
    protected AdServer adServer;

    @Before
    public void setUpHost() throws Exception {
        // Clears each class's static instance field by reflection so a singleton built in one test
        // carries no state into the next; both classes must keep a field named instance.
        for (Class<?> singleton : new Class<?>[] {AppConnect.class, DownloadManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Grants everything the manifest requests, as a user accepting every prompt would.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets downloads that a test started end before the next test's host starts. */
    @After
    public void stopAdServer() throws Exception {
        // Reads DownloadManager's singleton without creating it; null means no step of the test
        // touched downloads.
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        if (manager != null) {
            Field tasks = DownloadManager.class.getDeclaredField("tasks");
            tasks.setAccessible(true);
            // tasks must be a Map; waitFor idles until it is empty and fails the test if it never
            // empties.
            waitFor(((Map<?, ?>) tasks.get(manager))::isEmpty);
        }
        if (adServer != null) {
            adServer.stop();
        }
    }

    /** Starts the ad server stand-in on the given data folder. */
    protected AdServer startAdServer(File data) throws IOException {
        adServer = AdServer.start(data);
        return adServer;
    }

    /** A copy of the stand-in's data folder that a test may change. */
    protected static File dataCopy() throws IOException {
        Path from = Paths.get("stubs/adserver/data");
        // Each call makes a fresh folder under the system temp directory, so tests that change
        // data don't see each other's changes.
        Path to = Files.createTempDirectory("addata");
        // Files.walk lists a directory before its contents, so folders exist before files are
        // copied into them; try-with-resources closes the stream.
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // relativize and resolve rebuild the same relative path under the copy; the walk's
                // own root maps to the copy's root, which already exists, and createDirectories
                // accepts that.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        return to.toFile();
    }

    /** The host's part for a started IntentService: runs its intent. */
    protected static void runService(Class<? extends android.app.IntentService> service,
            Intent intent) throws Exception {
        // Only onCreate runs; the service's own worker isn't used, so onHandleIntent runs
        // synchronously on the test thread below.
        android.app.IntentService instance = Robolectric.buildIntentService(service, intent)
                .create().get();
        // getDeclaredMethod looks only in the given class, so the service passed in must declare
        // onHandleIntent itself rather than inherit it.
        Method handle = service.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(instance, intent);
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while worker threads post to it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 10 ms real sleep plus 10 ms of looper time, so worker threads can
        // post and delayed main-thread tasks come due; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    protected MainActivity startMain() {
        // setup takes the activity to resumed and visible, and idle then runs the work its
        // start-up posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static void select(Activity main, int headline) {
        // performClick fires the listener synchronously, and idle then runs whatever it posted.
        main.findViewById(headline).performClick();
        idle();
    }

    /**
     * setText fires any TextWatcher on the field at once, so the screen reacts without an idle.
     */
    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Taps the encode button and opens the screen that the ENCODE intent resolves to. */
    protected AdvancedActivity encode(MainActivity main) {
        main.findViewById(R.id.btn_encode).performClick();
        // The started intent is only recorded, not launched; the activity is built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The ENCODE intent is resolved through the package manager rather than read from its
        // component, which checks that the manifest maps it to AdvancedActivity.
        assertEquals(AdvancedActivity.class.getName(), app.getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class, intent)
                .setup().get();
        idle();
        return advanced;
    }

    /** Taps save and opens the EncodeActivity it hands the JPEG to. */
    protected static EncodeActivity save(AdvancedActivity advanced) {
        advanced.findViewById(R.id.buttonsave).performClick();
        Intent intent = shadowOf(advanced).getNextStartedActivity();
        // getComponent is read directly here, so save must start EncodeActivity with an explicit
        // component or this line throws.
        assertEquals(EncodeActivity.class.getName(), intent.getComponent().getClassName());
        EncodeActivity encode = Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
        idle();
        return encode;
    }

    protected static Bitmap shown(Activity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.imageQRcode);
        // The ImageView must hold a BitmapDrawable, or this cast fails.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    protected static File[] savedFiles() {
        // listFiles returns null when the folder is missing, which is mapped to an empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), "QRCodeProducer")
                .listFiles();
        return files == null ? new File[0] : files;
    }

    /** Reads the code in the file that EncodeActivity was handed. */
    protected static String decodeSaved(EncodeActivity encode) throws Exception {
        // The path of the saved JPEG, taken from the extra that EncodeActivity was started with.
        String path = encode.getIntent().getStringExtra("com.oblevex.qrcodeproduce.KEY_SHARE");
        // decodeFile returns null for a file it can't read, and read then fails on that null.
        return decode(BitmapFactory.decodeFile(path));
    }

    /**
     * Encodes what the main screen's form holds, checks the code on the editing screen, saves it
     * and checks the code that EncodeActivity shows and the saved JPEG.
     */
    protected EncodeActivity assertJob(MainActivity main, String expected) throws Exception {
        AdvancedActivity advanced = encode(main);
        // The same text is checked at three stages, on the editing screen, after saving and in the
        // JPEG on disk, so a loss at any stage fails the job.
        assertEquals(expected, decode(shown(advanced)));
        EncodeActivity encode = save(advanced);
        assertEquals(expected, decode(shown(encode)));
        assertEquals(expected, decodeSaved(encode));
        return encode;
    }

    protected static String decode(Bitmap bitmap) throws Exception {
        return read(bitmap).getText();
    }

    protected static Result read(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills the array with ARGB pixels row by row, which RGBLuminanceSource turns into
        // luminance.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more effort locating the code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // HybridBinarizer thresholds locally, so codes in colours other than black and white still
        // split into dark and light; decode throws NotFoundException when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints);
    }
}
