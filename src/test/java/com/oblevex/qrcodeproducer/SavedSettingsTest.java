/*
 * Exercises the saved-codes screen, its clear-all flow, the settings screen's share, rate and
 * feedback buttons, and the back-key exit prompt. Codes are saved by setting up EncodeActivity
 * with a plain-text ACTION_SEND intent. SavedActivity is then started, and the tests poll with
 * waitFor until its list or its empty text becomes visible before reading anything. The helpers
 * app, idle, waitFor, decode and savedFiles come from AppTestBase and share its application and
 * storage between steps.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.ui.EncodeActivity;
import com.oblevex.qrcodeproducer.ui.MainActivity;
import com.oblevex.qrcodeproducer.ui.SavedActivity;
import com.oblevex.qrcodeproducer.ui.SettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SavedSettingsTest extends AppTestBase {

    /**
     * Setting up EncodeActivity with a SEND intent makes it save one code image, which is how
     * these tests fill the saved folder. Two calls with different texts give two files.
     */
    private void saveShared(String text) {
        Robolectric.buildActivity(EncodeActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean visible(SavedActivity saved, int id) {
        return saved.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void savedListShowsTheFilesAndPreviewsOne() throws Exception {
        saveShared("first");
        saveShared("second");
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        ListView list = (ListView) saved.findViewById(R.id.listview);
        waitFor(() -> visible(saved, R.id.listview));
        assertFalse(visible(saved, R.id.tv_empty));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        // The expected file name is the text, an underscore, the text's String.hashCode as eight
        // zero-padded hex digits, then .JPEG. For example, a hash of 0x1a2b formats as 00001a2b.
        // Either file may be the first row, because the list order is not assumed.
        assertTrue(name, name.equals("first_" + String.format("%08x", "first".hashCode()) + ".JPEG")
                || name.equals("second_" + String.format("%08x", "second".hashCode()) + ".JPEG"));
        // The date column must read year-month-day hour:minute, with two-digit fields after the
        // year.
        assertTrue(((TextView) row.findViewById(R.id.tv_date)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Clicking a row opens a preview dialog whose ImageView holds the saved code as a bitmap.
        list.performItemClick(row, 0, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.qrcode))
                .getDrawable();
        // The expected width is seven eighths of the shorter screen side, multiplied before
        // dividing. A 320x480 screen gives 320*7 = 2240, and 2240/8 = 280.
        int imageSize = Math.min(saved.getResources().getDisplayMetrics().widthPixels,
                saved.getResources().getDisplayMetrics().heightPixels) * 7 / 8;
        assertEquals(imageSize, image.getBitmap().getWidth());
        // The decoded QR text must be a prefix of the row's file name, which ties the preview to
        // the row that was tapped.
        assertTrue(name.startsWith(decode(image.getBitmap())));
    }

    @Test
    public void noSavedFilesShowsTheEmptyText() throws Exception {
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        waitFor(() -> visible(saved, R.id.tv_empty));
        assertFalse(visible(saved, R.id.listview));
    }

    @Test
    public void clearAllAsksAndDeletesOnlyOnConfirm() throws Exception {
        saveShared("one");
        saveShared("two");
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        waitFor(() -> visible(saved, R.id.listview));
        View clear = saved.findViewById(R.id.btn_action);
        assertEquals("清空", ((TextView) clear).getText().toString());

        // The first attempt is cancelled with the negative button. Idling afterwards lets any
        // queued delete run, so the count of two proves nothing was removed.
        clear.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, savedFiles().length);

        clear.performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除所有二维码？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The progress dialog is captured right after confirming, so it can be checked as closed
        // once the empty text appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> visible(saved, R.id.tv_empty));
        assertFalse(progress.isShowing());
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedFiles().length);
    }

    @Test
    public void settingsShareRateAndFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The share button starts a chooser that wraps a SEND intent. The same message goes into
        // both EXTRA_TEXT and sms_body.
        settings.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.recommand_title),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.recommand_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.recommand_msg), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.recommand_msg), share.getStringExtra("sms_body"));

        settings.findViewById(R.id.btn_love).performClick();
        assertEquals(Uri.parse("market://details?id=com.oblevex.qrcodeproducer"),
                shadowOf(app).getNextStartedActivity().getData());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // That drives the rate button's second click into its toast path instead of a started
        // market intent.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.btn_love).performClick();
        assertEquals("请先安装安卓市场客户端", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals("反馈页面（反馈SDK的替身）", ShadowToast.getTextOfLatestToast());
    }

    /** MainActivity is instrumented here so that its clock is the looper's. */
    @Test
    @Config(instrumentedPackages = "com.oblevex.qrcodeproducer.ui")
    public void backKeyWithScreenAdsOffAsksForASecondPress() {
        // With scrAdEnable false, the back key takes the press-again toast path instead of
        // starting the exit-ad service that ScreenAdsTest covers.
        app.getSharedPreferences("AdConfig", 0).edit().putBoolean("scrAdEnable", false).commit();
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Each press comes three seconds after the last. The second press therefore counts as a
        // new first press: the prompt repeats and the activity does not finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes the second assertion see only a toast raised by the second press.
        ShadowToast.reset();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
