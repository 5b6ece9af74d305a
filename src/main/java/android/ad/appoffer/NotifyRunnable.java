/*
 * Posts the task's current notification under its id on the manager's handler.
 */
package android.ad.appoffer;

class NotifyRunnable implements Runnable {
	final DownloadTask task;

	NotifyRunnable(DownloadTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.manager.notificationManager.notify(task.notificationId,
				task.notification);
	}
}
