/*
 * Robolectric tests of AdvancedActivity's editing controls, each starting from the main screen
 * with typed text and AppTestBase's encode step. Results are checked by reading pixels and
 * decoding the shown bitmap, covering panel visibility, error levels taken from the decoder's
 * metadata, the size slider, logo placement, colour picks, text overlay size, the extra buttons,
 * saving and the unmounted-storage path. Colour picks are synthetic touches on the wheel view
 * inside the dialog, so they depend on the wheel's geometry.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.ResultMetadataType;
import com.oblevex.qrcodeproducer.ui.AdvancedActivity;
import com.oblevex.qrcodeproducer.ui.EncodeActivity;
import com.oblevex.qrcodeproducer.ui.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;

public class EditCodeTest extends AppTestBase {

    /**
     * Every test starts here: a fresh main screen, the text in input_text, then the encode step.
     */
    private AdvancedActivity edit(String text) {
        MainActivity main = startMain();
        type(main, R.id.input_text, text);
        return encode(main);
    }

    /** Taps the colour wheel's ring at the given angle, then its centre to confirm. */
    private static void pickColour(AdvancedActivity advanced, int button, double degrees) {
        advanced.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel is taken as the first child of the dialog's content frame.
        View wheel = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        wheel = ((android.view.ViewGroup) wheel).getChildAt(0);
        double radians = Math.toRadians(degrees);
        // Points on a circle of radius 84 around (100, 100); angle 0 lies to the right and
        // positive angles turn clockwise because y grows downward. Example: -45 degrees gives
        // about (159.4, 40.6).
        touch(wheel, MotionEvent.ACTION_DOWN, 100 + 84 * Math.cos(radians), 100 + 84 * Math.sin(radians));
        touch(wheel, MotionEvent.ACTION_UP, 100 + 84 * Math.cos(radians), 100 + 84 * Math.sin(radians));
        // A tap on the centre confirms the colour and closes the dialog, which the assert checks.
        touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
        touch(wheel, MotionEvent.ACTION_UP, 100, 100);
        assertFalse(dialog.isShowing());
    }

    private static void touch(View view, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        // Each event goes straight to the view, bypassing the window, with down time and event
        // time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
    }

    /**
     * Counts exact ARGB matches only, so blended edge pixels of another shade are left out.
     */
    private static int countPixels(Bitmap bitmap, int colour) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void panelButtonsShowTheirPanelAndHideTheOthers() {
        AdvancedActivity advanced = edit("panels");
        int[] buttons = {R.id.buttonlogo, R.id.buttoncolor, R.id.buttonsize, R.id.buttontxt};
        int[] panels = {R.id.logo_fl, R.id.color_ll, R.id.size_ll, R.id.txt_ll};
        for (int i = 0; i < buttons.length; i++) {
            advanced.findViewById(buttons[i]).performClick();
            for (int j = 0; j < panels.length; j++) {
                // Panels and buttons are paired by index, so only the panel with the same index
                // may be visible.
                assertEquals(i == j, advanced.findViewById(panels[j]).getVisibility() == View.VISIBLE);
            }
        }
        advanced.findViewById(R.id.buttontxt).performClick();
        // A second tap on the open panel's button hides it as GONE, not just INVISIBLE.
        assertEquals(View.GONE, advanced.findViewById(R.id.txt_ll).getVisibility());
    }

    @Test
    public void errorLevelRadiosEncodeAtThatLevel() throws Exception {
        AdvancedActivity advanced = edit("level");
        // Radios and expected level letters are paired by index.
        int[] radios = {R.id.rb_error_high, R.id.rb_error_quality, R.id.rb_error_middle, R.id.rb_error_low};
        String[] levels = {"H", "Q", "M", "L"};
        for (int i = 0; i < radios.length; i++) {
            advanced.findViewById(radios[i]).performClick();
            // The decoder reports the level it read from the code's format bits, so this checks
            // the encoding actually drawn.
            assertEquals(levels[i], read(shown(advanced)).getResultMetadata()
                    .get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        }
    }

    @Test
    public void sizeSliderShowsThePercentAndEncodesAtItOnRelease() throws Exception {
        AdvancedActivity advanced = edit("size");
        int full = shown(advanced).getWidth();
        SeekBar slider = (SeekBar) advanced.findViewById(R.id.scale_picker);
        // setProgress alone must update only the label; the width is expected to stay until
        // tracking ends.
        slider.setProgress(60);
        assertEquals("60%", ((TextView) advanced.findViewById(R.id.percentage_text)).getText().toString());
        assertEquals(full, shown(advanced).getWidth());
        ((ShadowSeekBar) shadowOf(slider)).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Integer percent of the full width; example: a full width of 500 gives 300, and any
        // fraction is dropped.
        assertEquals(full * 60 / 100, shown(advanced).getWidth());
        assertEquals("size", decode(shown(advanced)));
    }

    @Test
    public void logoIsDrawnInTheCentreAndTheCodeStillReads() throws Exception {
        AdvancedActivity advanced = edit("logo in the middle");
        // Chooses the template logo.
        advanced.findViewById(R.id.set_logo_by_tmp_rb).performClick();
        Bitmap code = shown(advanced);
        // The template logo's colour; the code must show exactly one 40 x 40 square of it,
        // covering the centre pixel.
        int logo = 0xFF3366CC;
        assertEquals(logo, code.getPixel(code.getWidth() / 2, code.getHeight() / 2));
        assertEquals(40 * 40, countPixels(code, logo));
        // The code must still decode with its centre covered by the logo.
        assertEquals("logo in the middle", decode(code));
    }

    @Test
    public void colourWheelSetsBackgroundModulesAndTextColours() throws Exception {
        AdvancedActivity advanced = edit("colours");
        // -45 degrees is expected to pick yellow for the background and 180 degrees blue for the
        // modules.
        pickColour(advanced, R.id.btn_advanced2_outcolor_temp, -45);
        pickColour(advanced, R.id.btn_advanced2_incolor_temp, 180);
        Bitmap code = shown(advanced);
        assertEquals(Color.YELLOW, code.getPixel(0, 0));
        assertTrue(countPixels(code, Color.BLUE) > 0);
        // Every pixel must be one of the two picked colours, so no default white or black and no
        // blended edges may remain.
        assertEquals(code.getWidth() * code.getHeight(),
                countPixels(code, Color.YELLOW) + countPixels(code, Color.BLUE));
        assertEquals("colours", decode(code));

        // Text is typed first so the 45-degree pick for the text colour has something to recolour,
        // and the result must contain black pixels.
        type(advanced, R.id.txtinput, "Hi");
        pickColour(advanced, R.id.advanced_text_color_btn, 45);
        assertTrue(countPixels(shown(advanced), Color.BLACK) > 0);
    }

    @Test
    public void typedTextIsDrawnAndFontRadiosRedrawItLarger() {
        AdvancedActivity advanced = edit("text");
        // No red pixels before any text is typed; the typed text then shows up as red.
        assertEquals(0, countPixels(shown(advanced), Color.RED));
        type(advanced, R.id.txtinput, "WWW");
        advanced.findViewById(R.id.rb_font_1).performClick();
        int small = countPixels(shown(advanced), Color.RED);
        advanced.findViewById(R.id.rb_font_5).performClick();
        int large = countPixels(shown(advanced), Color.RED);
        assertTrue(small > 0);
        // Font 5 maps to size 60 and font 1 to 15, four times the height, so glyph area grows by
        // roughly sixteen; more than four times the red pixels is a loose lower bound.
        assertTrue(large > 4 * small);
    }

    @Test
    public void placeholderButtonsKeepTheirDialogAndToasts() {
        AdvancedActivity advanced = edit("placeholders");
        // The dialog opened here must close through its own dismiss button.
        advanced.findViewById(R.id.btn_advanced2_pct_temp).performClick();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        overlay.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(overlay.isShowing());
        advanced.findViewById(R.id.btn_advanced2_border_temp).performClick();
        // Toast texts are compared as exact strings.
        assertEquals("btn_advanced2_outcolor_temp", ShadowToast.getTextOfLatestToast());
        advanced.findViewById(R.id.btn_advanced2_color_temp).performClick();
        assertEquals("btn_advanced2_incolor_temp", ShadowToast.getTextOfLatestToast());
        advanced.findViewById(R.id.rb_image_3).performClick();
        assertEquals("TODO 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheEditedLookAndOpensIt() throws Exception {
        AdvancedActivity advanced = edit("saved look");
        pickColour(advanced, R.id.btn_advanced2_incolor_temp, 180);
        EncodeActivity encode = save(advanced);
        // The toast is compared word for word, so a change to its wording must be copied here.
        assertEquals("已经保存二维码到SD卡", ShadowToast.getTextOfLatestToast());
        // Saving is expected to finish the editing screen.
        assertTrue(advanced.isFinishing());
        assertEquals("saved look", decodeSaved(encode));
        // Index 0 assumes this test's save is the only file in the folder.
        Bitmap saved = BitmapFactory.decodeFile(savedFiles()[0].getPath());
        int bluest = 0;
        // Scans the middle row; a pixel whose blue is well above its red shows that the blue
        // modules survived JPEG compression.
        for (int x = 0; x < saved.getWidth(); x++) {
            int pixel = saved.getPixel(x, saved.getHeight() / 2);
            bluest = Math.max(bluest, Color.blue(pixel) - Color.red(pixel));
        }
        // A margin of 200 allows for JPEG colour shifts while still ruling out black modules.
        assertTrue("modules are blue, not black", bluest > 200);
        assertEquals("saved look", decode(shown(encode)));
    }

    @Test
    public void saveWithoutWritableStorageShowsTheUnmountDialog() throws Exception {
        AdvancedActivity advanced = edit("no card");
        // The host's part: storage that is not mounted can't hold the folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QRCodeProducer").createNewFile());
        advanced.findViewById(R.id.buttonsave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must show the msg_unmount_usb text.
        assertEquals(advanced.getString(R.string.msg_unmount_usb),
                shadowOf(dialog).getMessage().toString());
        // null means save did not go on to start EncodeActivity.
        assertEquals(null, shadowOf(advanced).getNextStartedActivity());
    }
}
