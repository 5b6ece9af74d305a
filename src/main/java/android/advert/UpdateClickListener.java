/*
 * Positive-button handler for the update dialog. It toasts that a download is starting, then asks
 * DownloadManager to fetch the update link that checkUpdate stored in updateInfo, under the host
 * app's own package name.
 */
package android.advert;

import android.ad.appoffer.DownloadManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class UpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogTask parent;

	UpdateClickListener(UpdateDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(this.parent.activity.getApplicationContext(), "下载更新包...",
				Toast.LENGTH_SHORT).show();
		// Saves into a "download" folder on external storage when it is mounted, otherwise into
		// the activity's cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			DownloadManager.getInstance(this.parent.activity).startDownload(
					this.parent.activity,
					0,
					0,
					0,
					this.parent.connect.updateInfo.link,
					"",
					this.parent.activity.getPackageName(),
					new File(Environment.getExternalStorageDirectory(),
								"download"), 0, null, null);
		} else {
			DownloadManager.getInstance(this.parent.activity).startDownload(
					this.parent.activity,
					0,
					0,
					0,
					this.parent.connect.updateInfo.link,
					"",
					this.parent.activity.getPackageName(),
					this.parent.activity.getCacheDir(),
					0,
					null, null);
		}
	}
}
