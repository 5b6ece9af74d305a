/*
 * Checks each job on the main screen by filling in its fields and asserting, through assertJob,
 * the exact string the produced code holds: text, a URL that survives a restart, tel:, SMSTO:,
 * WIFI: with each security choice, and a vCard typed by hand or imported. The nested Contacts
 * provider answers the contact queries for id 7, so an imported contact must give the same vCard
 * as the typed one. Other tests cover text shared in from another app, the failure dialog for an
 * empty field, and the share buttons that send the saved JPEG.
 */
package com.oblevex.qrcodeproducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.ui.AdvancedActivity;
import com.oblevex.qrcodeproducer.ui.EncodeActivity;
import com.oblevex.qrcodeproducer.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QrJobsTest extends AppTestBase {

    /**
     * The vCard both contact tests expect, written as Java source. Each comma, semicolon and
     * backslash in a value gains a backslash before it, and the note's newline becomes
     * backslash-n. The two TEL lines keep the phones in their order.
     */
    private static final String CONTACT = "BEGIN:VCARD\nVERSION:3.0\nN:张三\nORG:Oblevex\\, Inc\n"
            + "TITLE:R\\\\D Lab\nTEL:13800000000\nTEL:010-1234\nEMAIL:zs@example.com\n"
            + "ADR:1 Main St\\; Room 2\nURL:http://example.com\nNOTE:line1\\nline2\nEND:VCARD";

    @Test
    public void textJobCountsAndEncodesTheText() throws Exception {
        MainActivity main = startMain();
        type(main, R.id.input_text, "Hello QR");
        // The count follows the typed text: Hello QR is 8 characters.
        assertEquals("已输入8个字符", ((TextView) main.findViewById(R.id.count)).getText().toString());
        assertJob(main, "Hello QR");
    }

    @Test
    public void urlJobKeepsTheTypedAddressWhenTheScreenStartsAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .setup();
        MainActivity main = controller.get();
        select(main, R.id.headline_barcode);
        TextView field = (TextView) main.findViewById(R.id.input_text);
        assertEquals("http://", field.getHint().toString());
        type(main, R.id.input_text, "http://example.com/a?b=1");
        controller.pause().stop().restart().start().resume();
        assertJob(main, "http://example.com/a?b=1");
    }

    @Test
    public void phoneJobEncodesTel() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.headline_text);
        type(main, R.id.input_text, "13800000000");
        // The phone job is reached through headline_text and encodes tel: followed by the number.
        assertJob(main, "tel:13800000000");
    }

    @Test
    public void smsJobEncodesSmsto() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.headline_receipt);
        type(main, R.id.input_first, "10086");
        type(main, R.id.input_second, "你好");
        // The number and the message are joined by colons after SMSTO:.
        assertJob(main, "SMSTO:10086:你好");
    }

    @Test
    public void wifiJobEncodesEachSecurityType() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.headline_mms);
        type(main, R.id.dual_content_input, "home");
        type(main, R.id.dual_second_field, "secret");
        // With no radio pressed the security is WPA, and dual_radio_product gives WEP. With
        // dual_radio_isbn and an empty password the string stops after P:, with no T part and no
        // closing semicolon.
        assertJob(main, "WIFI:S:home;P:secret;T:WPA;");
        main.findViewById(R.id.dual_radio_product).performClick();
        assertJob(main, "WIFI:S:home;P:secret;T:WEP;");
        main.findViewById(R.id.dual_radio_isbn).performClick();
        type(main, R.id.dual_second_field, "");
        assertJob(main, "WIFI:S:home;P:");
    }

    /**
     * Fills every contact field with values holding a comma, a backslash, a semicolon and a
     * newline, so the result exercises each escape in CONTACT.
     */
    private static void typeContact(Activity main) {
        type(main, R.id.value_name, "张三");
        type(main, R.id.company, "Oblevex, Inc");
        type(main, R.id.jobTitle, "R\\D Lab");
        type(main, R.id.primary_phone, "13800000000");
        type(main, R.id.secondary_phone, "010-1234");
        type(main, R.id.primary_email, "zs@example.com");
        type(main, R.id.postal, "1 Main St; Room 2");
        type(main, R.id.url, "http://example.com");
        type(main, R.id.remark, "line1\nline2");
    }

    @Test
    public void contactTypedByHandEncodesAVCard() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.headline_sns);
        typeContact(main);
        assertJob(main, CONTACT);
    }

    @Test
    public void contactWithOnlyANameLeavesEmptyFieldsOut() throws Exception {
        MainActivity main = startMain();
        select(main, R.id.headline_sns);
        type(main, R.id.value_name, "Li");
        // When only the name is set, N is the only line between the header and END.
        assertJob(main, "BEGIN:VCARD\nVERSION:3.0\nN:Li\nEND:VCARD");
    }

    /** The host's contacts provider with one contact, id 7. */
    public static class Contacts extends ContentProvider {
        /**
         * Every cursor handed out, kept so the test can check that each was closed; it is static,
         * so it must be cleared before each use.
         */
        static final List<Cursor> returned = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String order) {
            String path = uri.getPath();
            MatrixCursor cursor;
            // Answers by path prefix. The data path must be tested before the bare contact path,
            // since /contacts/7/data also starts with /contacts/7, and any path that matches
            // nothing falls to the last branch and gets the email row.
            if (path.startsWith("/contacts/7/data")) {
                // Organization rows carry the company in data1 and the title in data4. The
                // nickname row has no counterpart in CONTACT, so the import must leave it out.
                cursor = new MatrixCursor(new String[] {"mimetype", "data1", "data4"});
                cursor.addRow(new Object[] {ContactsContract.CommonDataKinds.Organization
                        .CONTENT_ITEM_TYPE, "Oblevex, Inc", "R\\D Lab"});
                cursor.addRow(new Object[] {ContactsContract.CommonDataKinds.Website
                        .CONTENT_ITEM_TYPE, "http://example.com", null});
                cursor.addRow(new Object[] {ContactsContract.CommonDataKinds.Note
                        .CONTENT_ITEM_TYPE, "line1\nline2", null});
                cursor.addRow(new Object[] {"vnd.android.cursor.item/nickname", "zs", null});
            } else if (path.startsWith("/contacts/7")) {
                cursor = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                // has_phone_number is 1, and the phones branch checks that its query selects
                // contact_id=7.
                cursor.addRow(new Object[] {"7", "张三", 1});
            } else if (path.startsWith("/data/phones")) {
                assertEquals("contact_id=7", selection);
                cursor = new MatrixCursor(new String[] {"data1"});
                cursor.addRow(new Object[] {"13800000000"});
                cursor.addRow(new Object[] {"010-1234"});
            } else if (path.startsWith("/data/postals")) {
                cursor = new MatrixCursor(new String[] {"data1"});
                cursor.addRow(new Object[] {"1 Main St; Room 2"});
            } else {
                cursor = new MatrixCursor(new String[] {"data1"});
                cursor.addRow(new Object[] {"zs@example.com"});
            }
            returned.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importedContactFillsTheFormAndGivesTheTypedCode() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registered under the contacts authority, so the app's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        Contacts.returned.clear();
        MainActivity main = startMain();
        select(main, R.id.headline_sns);
        // The full_ad banner is not shown on the contact job.
        assertFalse(main.findViewById(R.id.full_ad).isShown());

        main.findViewById(R.id.import_from_contact).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Answers the pick with the URI of contact 7, which makes the screen query the provider
        // and fill the form.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // After import the title field holds the backslash already doubled, while the hand-typed
        // field holds a single one. Both must still encode to CONTACT.
        assertEquals("R\\\\D Lab", ((TextView) main.findViewById(R.id.jobTitle)).getText().toString());
        assertEquals("010-1234",
                ((TextView) main.findViewById(R.id.secondary_phone)).getText().toString());
        assertJob(main, CONTACT);
        assertFalse(Contacts.returned.isEmpty());
        // Every cursor the provider handed out must be closed once the form is filled.
        for (Cursor cursor : Contacts.returned) {
            assertTrue(cursor.isClosed());
        }

        main.findViewById(R.id.compatibility_information).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        // The compatibility dialog shows on click and closes on its got_it button.
        note.findViewById(R.id.got_it_button).performClick();
        assertFalse(note.isShowing());
    }

    @Test
    public void sharedTextIsEncodedShownAndSaved() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared text");
        // The package manager must resolve a text/plain ACTION_SEND to EncodeActivity.
        assertEquals(EncodeActivity.class.getName(),
                app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        EncodeActivity encode = Robolectric.buildActivity(EncodeActivity.class, send).setup().get();
        assertEquals("shared text", decode(shown(encode)));
        // Sharing in also saves exactly one file, and decoding that saved image gives the same
        // text.
        assertEquals(1, savedFiles().length);
        assertEquals("shared text", decode(android.graphics.BitmapFactory.decodeFile(
                savedFiles()[0].getPath())));
    }

    @Test
    public void emptyFieldShowsTheFailureDialogWhoseButtonClosesTheScreen() {
        MainActivity main = startMain();
        // Encoding with the text field empty opens the failure dialog.
        AdvancedActivity advanced = encode(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_encode_contents_failed),
                shadowOf(dialog).getMessage().toString());
        // A text colour picked with no code on screen has nothing to draw on.
        advanced.findViewById(R.id.advanced_text_color_btn).performClick();
        advanced.onColorSelected(Color.BLACK);
        // The positive button finishes the screen once queued work has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(advanced.isFinishing());
    }

    @Test
    public void shareButtonsSendTheSavedJpeg() throws Exception {
        MainActivity main = startMain();
        type(main, R.id.input_text, "share me");
        EncodeActivity encode = assertJob(main, "share me");
        Uri file = Uri.parse("file://" + encode.getIntent()
                .getStringExtra("com.oblevex.qrcodeproduce.KEY_SHARE"));

        encode.findViewById(R.id.share_weixin_friend_btn).performClick();
        Intent friend = shadowOf(encode).getNextStartedActivity();
        // The share buttons target fixed packages or components with ACTION_SEND, image/jpeg and
        // the file as EXTRA_STREAM; the last button wraps the same send in a chooser.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
                friend.getComponent());
        assertEquals(Intent.ACTION_SEND, friend.getAction());
        assertEquals("image/jpeg", friend.getType());
        assertEquals(file, friend.getParcelableExtra(Intent.EXTRA_STREAM));

        encode.findViewById(R.id.share_weixin_timeline_btn).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI",
                shadowOf(encode).getNextStartedActivity().getComponent().getClassName());
        encode.findViewById(R.id.share_weibo_btn).performClick();
        assertEquals("com.sina.weibo", shadowOf(encode).getNextStartedActivity().getPackage());
        encode.findViewById(R.id.share_other_btn).performClick();
        Intent chooser = shadowOf(encode).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, target.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true), Robolectric throws when no installed activity handles an
        // intent. Because the target package is not installed, the screen must show the 请先安装该应用
        // toast instead.
        shadowOf(app).checkActivities(true);
        encode.findViewById(R.id.share_weibo_btn).performClick();
        assertEquals("请先安装该应用", ShadowToast.getTextOfLatestToast());
    }
}
