/*
 * Runnable that showUpdateDialog posts to the UI thread. It builds the update prompt from the
 * version name and description stored by checkUpdate, with cancel and update buttons.
 */
package android.advert;

import android.app.Activity;
import android.app.AlertDialog;

class UpdateDialogTask implements Runnable {
	final AppConnect connect;
	final Activity activity;

	UpdateDialogTask(AppConnect connect, Activity activity) {
		this.connect = connect;
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("更新提示:" + this.connect.updateInfo.versionName);
		builder.setMessage(this.connect.updateInfo.description);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setPositiveButton("更新", new UpdateClickListener(this));
		// Any exception from showing the dialog is logged and swallowed.
		try {
			builder.show();
		} catch (Exception ex) {
			AdLog.error(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
