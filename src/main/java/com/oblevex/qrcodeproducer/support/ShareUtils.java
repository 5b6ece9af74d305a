/*
 * Static helpers grouped by use: escape and normalize prepare contact values for the vCard that
 * BarcodeEncoder writes unchanged, suffixFor and deleteFile serve saved code files, and
 * scaleBitmap fits an image into a square. The shareImage overloads build an image/jpeg
 * ACTION_SEND intent around a file URI and start it through start, which shows a toast instead of
 * throwing when no app matches.
 */
package com.oblevex.qrcodeproducer.support;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Contact value escaping, saved-file helpers and image sharing.
 */
public final class ShareUtils {

	private ShareUtils() {
	}

	/**
	 * Escapes a contact value for a vCard: a backslash, ";", "," and a line break each get a
	 * backslash. null stays null.
	 */
	public static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Carriage returns are dropped, so a CR LF pair becomes a single backslash followed by n;
		// example: a;b,c gives a\;b\,c.
		StringBuilder result = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == ';' || c == ',') {
				result.append('\\').append(c);
			} else if (c == '\n') {
				result.append("\\n");
			} else if (c != '\r') {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Escapes a typed contact value. A form filled from the contacts shows values that escape has
	 * already written, so escapes already in the text are read back first and the value comes out
	 * escaped once, as escape gives it.
	 */
	public static String normalize(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder plain = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// next is 0 past the end, so a trailing lone backslash matches no escape and is kept
			// as plain text.
			char next = i + 1 < value.length() ? value.charAt(i + 1) : 0;
			// Backslash-n is read back as a line break so escape writes it as backslash-n again,
			// and i++ skips the escaped character; a backslash before anything else is kept and
			// escape then doubles it. Example: a\;b and a;b both come out as a\;b.
			if (c == '\\' && (next == '\\' || next == ';' || next == ',' || next == 'n')) {
				plain.append(next == 'n' ? '\n' : next);
				i++;
			} else {
				plain.append(c);
			}
		}
		return escape(plain.toString());
	}

	/**
	 * A suffix for the saved file's name made from the whole contents, so the same contents give
	 * the same file and contents that share their first 24 letters do not.
	 */
	public static String suffixFor(String contents) {
		// contents must not be null; example: a hashCode of 255 gives _000000ff, and a negative
		// hash prints its two's-complement bits, so the suffix is always eight hex digits.
		return String.format("_%08x", contents.hashCode());
	}

	/**
	 * Scales the bitmap to fit in size x size, keeping its aspect ratio.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio makes the longer side exactly size; example: 400 x 200 into 100 gives
		// scale 0.25 and a 100 x 50 result, and smaller images are scaled up the same way.
		float scale = Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	private static Intent imageIntent(String fileUri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
		// NEW_TASK lets a context that is not an activity start the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Only ActivityNotFoundException is caught; it becomes a short toast rather than a crash.
	 */
	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "请先安装该应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the saved image to the given screen of another app.
	 */
	public static void shareImage(Context context, String fileUri, ComponentName component) {
		Intent intent = imageIntent(fileUri);
		// setComponent targets one exact activity; if it isn't installed, start shows the toast.
		intent.setComponent(component);
		start(context, intent);
	}

	/**
	 * Sends the saved image to the given app, or through a chooser when packageName is null.
	 */
	public static void shareImage(Context context, String fileUri, String packageName) {
		Intent intent = imageIntent(fileUri);
		if (packageName == null) {
			// The chooser wraps the intent, so NEW_TASK is set again on the wrapper that is
			// actually started.
			intent = Intent.createChooser(intent, "分享二维码");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// setPackage limits resolution to that app; without a matching activity there, the
			// toast appears.
			intent.setPackage(packageName);
		}
		start(context, intent);
	}

	/**
	 * Returns File.delete's result: false when nothing was deleted, including a missing file,
	 * rather than an exception.
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
