/*
 * Starts the main screen and checks the text it shows before any input: the six headline labels in
 * order, the input hint, a character count of zero and the three button captions. It also checks
 * that the encode button is on screen.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblevex.qrcodeproducer.ui.MainActivity;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void mainScreenShowsHeadlinesTextFormAndButtons() {
        MainActivity main = startMain();
        // Ids and labels pair by index, so both arrays must keep the same order and length.
        int[] headlines = {R.id.headline_contact, R.id.headline_barcode, R.id.headline_sns,
            R.id.headline_text, R.id.headline_receipt, R.id.headline_mms};
        String[] labels = {"文本", "网址", "名片", "电话", "短信", "WiFi"};
        for (int i = 0; i < headlines.length; i++) {
            assertEquals(labels[i], text(main, headlines[i]));
        }
        assertEquals("请输入文本", ((TextView) main.findViewById(R.id.input_text)).getHint().toString());
        assertEquals("已输入0个字符", text(main, R.id.count));
        assertEquals("生成二维码", text(main, R.id.btn_encode));
        assertEquals("已保存", text(main, R.id.btn_saved));
        assertEquals("设置", text(main, R.id.btn_setting));
        assertTrue(main.findViewById(R.id.btn_encode).isShown());
    }

    /**
     * Reads a view's text as a String; the cast fails for any id whose view is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
