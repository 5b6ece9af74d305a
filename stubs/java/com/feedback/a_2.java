/*
 * Stand-in for the feedback SDK whose a(Context) opens its feedback page. The SDK can't be had
 * here; this logs the call and shows a toast saying so.
 */
package com.feedback;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class a_2 {
	private a_2() {
	}

	public static void a(Context context) {
		Log.i("Feedback", "feedback page requested by " + context.getClass().getName());
		Toast.makeText(context, "反馈页面（反馈SDK的替身）", Toast.LENGTH_SHORT).show();
	}
}
