/*
 * Reads the intent once in the constructor into contents (what gets encoded), displayContents (the
 * raw data) and title, then encode renders contents as a square QR bitmap with an optional centred
 * logo. ACTION_SEND takes EXTRA_TEXT as plain text; otherwise ENCODE_TYPE chooses a tel: prefix
 * for phone, SMSTO: for SMS, none for text, or a vCard built from the ENCODE_DATA bundle for
 * contacts. An unknown type, or empty or missing data, leaves all three fields null.
 */
package com.oblevex.qrcodeproducer.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.oblevex.qrcodeproducer.support.ContactKeys;

import java.util.EnumMap;
import java.util.Map;

/**
 * Turns an ENCODE or SEND intent into QR contents and draws them as a size x size bitmap. The
 * contents stay null when the intent carries no data, and encode then returns null.
 */
public final class BarcodeEncoder {

	private final int size;
	private final int outerColor;
	private final int innerColor;
	private final ErrorCorrectionLevel errorLevel;
	private final int margin;
	/**
	 * Null until setContents accepts non-empty data; encode checks it before doing any work.
	 */
	private String contents;
	private String displayContents;
	private String title;

	/**
	 * Black modules on white at level L, with a 10 px quiet zone.
	 */
	public BarcodeEncoder(Context context, Intent intent, int size, boolean useVCard) {
		this(context, intent, size, useVCard, 0xFFFFFFFF, 0xFF000000, ErrorCorrectionLevel.L, 10);
	}

	/**
	 * Contacts are always written as a vCard, which is what both callers ask for with useVCard.
	 */
	public BarcodeEncoder(Context context, Intent intent, int size, boolean useVCard,
			int outerColor, int innerColor, ErrorCorrectionLevel errorLevel, int margin) {
		this.size = size;
		this.outerColor = outerColor;
		this.innerColor = innerColor;
		this.errorLevel = errorLevel;
		this.margin = margin;
		// Only ACTION_SEND is matched by action; every other action goes to readEncodeIntent,
		// which relies on ENCODE_TYPE alone.
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			setContents(intent.getStringExtra(Intent.EXTRA_TEXT), "", "文本");
		} else {
			readEncodeIntent(intent);
		}
	}

	private void readEncodeIntent(Intent intent) {
		String type = intent.getStringExtra("ENCODE_TYPE");
		// Contacts read ENCODE_DATA as a Bundle while the other types read it as a String, so the
		// contact case returns before the string lookup.
		if ("CONTACT_TYPE".equals(type)) {
			setContents(buildVCard(intent.getBundleExtra("ENCODE_DATA")), "", "名片");
			return;
		}
		String data = intent.getStringExtra("ENCODE_DATA");
		// Example: PHONE_TYPE with data 12345 gives contents tel:12345 and displayContents 12345.
		if ("PHONE_TYPE".equals(type)) {
			setContents(data, "tel:", "电话");
		} else if ("SMS_TYPE".equals(type)) {
			setContents(data, "SMSTO:", "短信");
		} else if ("TEXT_TYPE".equals(type)) {
			setContents(data, "", "文本");
		}
	}

	/**
	 * Null or empty data leaves the fields untouched; the constructor calls this at most once, so
	 * they then stay null.
	 */
	private void setContents(String data, String prefix, String title) {
		if (data != null && data.length() > 0) {
			contents = prefix + data;
			displayContents = data;
			this.title = title;
		}
	}

	/**
	 * Builds a vCard 3.0 from fixed bundle keys, with two phone keys and one email key taken from
	 * ContactKeys; returns null for a missing bundle or when every field is empty, and that leaves
	 * contents null.
	 */
	private static String buildVCard(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		StringBuilder fields = new StringBuilder();
		appendField(fields, "N", bundle.getString("name"));
		appendField(fields, "ORG", bundle.getString("company"));
		appendField(fields, "TITLE", bundle.getString("job_title"));
		appendField(fields, "TEL", bundle.getString(ContactKeys.phoneKeys[0]));
		appendField(fields, "TEL", bundle.getString(ContactKeys.phoneKeys[1]));
		appendField(fields, "EMAIL", bundle.getString(ContactKeys.emailKeys[0]));
		appendField(fields, "ADR", bundle.getString("postal"));
		appendField(fields, "URL", bundle.getString("URL_KEY"));
		appendField(fields, "NOTE", bundle.getString("notes"));
		if (fields.length() == 0) {
			return null;
		}
		// appendField ends each field with a newline, so END:VCARD lands on its own line; example:
		// only a name X gives BEGIN:VCARD, VERSION:3.0, N:X, END:VCARD on four lines.
		return "BEGIN:VCARD\nVERSION:3.0\n" + fields + "END:VCARD";
	}

	/**
	 * Values arrive escaped already (ShareUtils.escape or normalize), so they are written as they
	 * are. Empty ones are left out.
	 */
	private static void appendField(StringBuilder fields, String name, String value) {
		if (value != null && value.length() > 0) {
			fields.append(name).append(':').append(value).append('\n');
		}
	}

	/**
	 * Returns a size x size ARGB_8888 bitmap, or null without contents; WriterException comes from
	 * QRCodeWriter when the contents can't fit at the chosen level.
	 */
	public Bitmap encode(Bitmap logo) throws WriterException {
		if (contents == null) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
		// With margin 0 and a requested size of 0 x 0, the writer returns one matrix cell per
		// module and no quiet zone; the quiet zone comes from the scaling below instead.
		hints.put(EncodeHintType.MARGIN, 0);
		// Any char above 0x7F switches the writer to UTF-8; pure ASCII contents keep the writer's
		// default character set.
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0x7F) {
				hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
				break;
			}
		}
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
		int modules = matrix.getWidth();
		// Whole pixels per module; what is left over widens the quiet zone round the code.
		int scale = Math.max(1, (size - 2 * margin) / modules);
		// Example: size 300, margin 10 and 25 modules give scale (300 - 20) / 25 = 11 and offset
		// (300 - 275) / 2 = 12, so the modules cover pixels 12 to 286 and the rest is outerColor.
		int offset = (size - modules * scale) / 2;
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Integer division truncates toward zero, so pixels just left of or above offset
				// would map to module 0; the inside test checks x and y against offset explicitly
				// for that reason.
				int mx = (x - offset) / scale;
				int my = (y - offset) / scale;
				boolean inside = x >= offset && y >= offset && mx < modules && my < modules;
				// && short-circuits, so matrix.get is reached only with mx and my inside the
				// matrix.
				pixels[y * size + x] = inside && matrix.get(mx, my) ? innerColor : outerColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		// The logo is drawn unscaled, centred over the modules; example: size 300 and a 40 x 40
		// logo put its corner at (130, 130), and a logo wider than size is clipped by the canvas.
		if (logo != null) {
			new Canvas(bitmap).drawBitmap(logo, (size - logo.getWidth()) / 2,
					(size - logo.getHeight()) / 2, null);
		}
		return bitmap;
	}

	public String getContents() {
		return contents;
	}

	public String getDisplayContents() {
		return displayContents;
	}

	public String getTitle() {
		return title;
	}
}
