/*
 * Stand-in for the analytics SDK's session calls that AppHelper makes from onPause (a) and
 * onResume (b). The SDK itself can't be had here; this only logs each call.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Each call only logs the context's class name.
 */
public final class a {
	private a() {
	}

	/** Session pause. */
	public static void a(Context context) {
		Log.i("Analytics", "session paused: " + context.getClass().getName());
	}

	/** Session resume. */
	public static void b(Context context) {
		Log.i("Analytics", "session resumed: " + context.getClass().getName());
	}
}
