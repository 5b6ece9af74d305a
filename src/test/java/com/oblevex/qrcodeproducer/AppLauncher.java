/*
 * A single Robolectric test used as a runner rather than a check: it asserts nothing, and its
 * output is the printed text tree and the PNG. launch finds the launcher activity through the
 * package manager instead of naming it, so it follows whatever the manifest declares. start wraps
 * the whole launch in try/finally, so the ad server stops even when start-up throws.
 */
package com.oblevex.qrcodeproducer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a launcher would, with Robolectric as the Android host: starts the ad server
 * stand-in, grants the manifest's permissions, mounts external storage, starts the MAIN/LAUNCHER
 * activity, idles the main looper while the start-up update check runs, prints the texts on
 * screen and writes target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The data folder is given relative to the working directory, so the run must start from
        // the project root.
        AdServer adServer = AdServer.start(new File("stubs/adserver/data"));
        try {
            launch();
        } finally {
            adServer.stop();
        }
    }

    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so runtime permission checks pass without
        // prompts.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class named by the launch intent and narrows it to Activity; asSubclass throws
        // ClassCastException if the manifest points at anything else.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the window has a
        // laid-out decor view to print and draw.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // The update check runs on its own thread and posts its dialog to the main looper.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            // At most 100 rounds of 20 ms, about two seconds; the loop stops early once any dialog
            // exists and carries on without one if none appears.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + main.getSimpleName() + " ==");
        printTexts(root);
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The root needs a non-zero width and height here, because createBitmap throws for zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder must already exist, since FileOutputStream creates no folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint, a hint is shown in parentheses, and a view with neither prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are walked depth-first in child order, so the output follows the layout tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
