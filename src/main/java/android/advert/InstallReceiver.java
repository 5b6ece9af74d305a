/*
 * Handles package-added broadcasts. It marks the new package in the "applist_<own package>"
 * preferences. It then reads its per-package AdConfig entries and resets them to defaults, keeping
 * only "_m". If the stored "_t" time is less than two minutes before now, it launches the app.
 * Finally it cancels the notification whose id was stored under "_n".
 */
package android.advert;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			SharedPreferences appList = context.getSharedPreferences("applist_" + context.getPackageName(),
					Context.MODE_PRIVATE);
			// For a "package:name" data URI, the scheme-specific part is the package name.
			String packageName = intent.getData().getEncodedSchemeSpecificPart();

			SharedPreferences.Editor editor = appList.edit();
			editor.putBoolean(packageName, true);
			editor.commit();

			SharedPreferences pres = context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);

			// These defaults apply when no entry exists: time 0, notification id 0, and file name
			// "<package>.apk".
			long t2 = pres.getLong(packageName + "_t", 0);
			int notifyId = pres.getInt(packageName + "_n", 0);
			String fileName = pres.getString(packageName + "_f", packageName + ".apk");
			String memo = pres.getString(packageName + "_m", "");
			
			SharedPreferences.Editor editor2 = pres.edit();
			editor2.putInt(packageName + "_id", 0);
			editor2.putInt(packageName + "_type", 0);
			editor2.putLong(packageName + "_t", 0);
			editor2.putInt(packageName + "_p", 0);
			editor2.putInt(packageName + "_n", 0);
			editor2.putString(packageName + "_f", packageName + ".apk");		
			// The memo is written back unchanged while the other per-package keys are reset.
			editor2.putString(packageName + "_m", memo);
			editor2.commit();

			// Example: "_t" stored 30000 ms ago gives delta 30000, which lies inside (0, 120000),
			// so the app launches. An unset "_t" of 0 gives a delta near the current epoch millis,
			// far above 120000, so nothing launches.
			long delta = System.currentTimeMillis() - t2;
			if (delta > 0 && delta < 120000) {
				AdUtils.launchApp(context, packageName);
				// The file in the internal cache dir is deleted only when external storage is not
				// mounted.
				if (!isExternalStorageMounted()) {
					File f = new File(context.getCacheDir(), fileName);
					if (f != null) {
						f.delete();
					}
				}
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// With no stored id this cancels notification id 0.
			notificationManager.cancel(notifyId);
		}
	}
}
