/*
 * Builds and shows the dialog offered for an install file that already exists;
 * AOActivity.showInstallDialog runs it on the UI thread. Its three buttons hand this runnable's
 * activity, task and file to listeners that install the file, delete it or do nothing.
 */
package android.ad.appoffer;

import android.app.AlertDialog;

import java.io.File;

class InstallDialogRunnable implements Runnable {
	
	final AOActivity activity;
	final DownloadTask info;
	final File file;

	InstallDialogRunnable(AOActivity activity, DownloadTask info, File file) {
		this.activity = activity;
		this.info = info;
		this.file = file;
	}

	@Override
	public void run() {
		AlertDialog.Builder ib = new AlertDialog.Builder(activity);
		ib.setTitle("温馨提示");
		ib.setMessage("该程序安装文件已存在于/sdcard/download/目录下，您可以直接安装或删除安装包！");
		ib.setPositiveButton("直接安装", new InstallDialogPositiveListener(this));
		ib.setNeutralButton("删除安装包", new InstallDialogDeleteListener(this));
		ib.setNegativeButton("取消", new InstallDialogCancelListener(this));
		ib.show();
	}
}
