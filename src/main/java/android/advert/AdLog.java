/*
 * Static logging front over android.util.Log, with d and debug both at debug level and log and
 * info both at info level. Every message passes through String.valueOf before reaching Log.
 */
package android.advert;

import android.util.Log;

/**
 * Log calls of both ad packages, passed on to android.util.Log. A call with a leading Class logs
 * under that class's simple name, the others under "AdLog". A null message is logged as "null".
 */
public final class AdLog {
	private static final String TAG = "AdLog";

	/**
	 * Private constructor, since the class holds only static methods and is never instantiated.
	 */
	private AdLog() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * cls must be non-null; getSimpleName is called on it directly, so a null class throws
	 * NullPointerException.
	 */
	public static void info(Class cls, String msg) {
		Log.i(cls.getSimpleName(), String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warn(Class cls, String msg) {
		Log.w(cls.getSimpleName(), String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(Class cls, String msg) {
		Log.i(cls.getSimpleName(), String.valueOf(msg));
	}
}
