/*
 * Keeps one process-wide map of running downloads, keyed by package name. startDownload checks the
 * network and the map, then registers a DownloadTask and runs it on a new thread. isDownloading
 * and getTask let list rows read that state. The manager listens to its UpdateHandler, and
 * onTaskFinished passes the event to the DownloadStateListener so that the offer list can refresh.
 */
package android.ad.appoffer;

import android.advert.AdUtils;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager implements DownloadObserver {

	/**
	 * Created by the first getInstance call and kept for the process; the context passed to later
	 * calls is ignored.
	 */
	private static DownloadManager instance = null;

	NotificationManager notificationManager = null;

	Handler handler = new Handler();

	UpdateHandler observers = new UpdateHandler();

	DownloadStateListener listener = null;

	/**
	 * Maps package name to DownloadTask. A package counts as downloading exactly while it has an
	 * entry here, and a concurrent map is used because tasks run on their own threads.
	 */
	ConcurrentHashMap tasks = new ConcurrentHashMap();

	Context appContext;

	private DownloadManager(Context context) {
		// Stores the application context, so the singleton holds no reference to the caller's
		// activity.
		this.appContext = context.getApplicationContext();
		this.observers.setListener(this);
	}

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Runs chmod on the path as a child process and returns true only for exit status 0; an exec
	 * error or an interruption is printed and gives false. For example, "644" runs "chmod 644
	 * <path>".
	 */
	static boolean setFilePermission(final File f, String permission) {
		Process p;
		try {
			final String path = f.getPath();
			p = Runtime.getRuntime().exec("chmod " + permission + " " + path);
			int status = p.waitFor();
			if (status == 0) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setListener(DownloadStateListener listener) {
		this.listener = listener;
	}

	public void startDownload(Context context, int adId, int adType, int startPosition, String url, String title, String packageName, final File fileDir, int point, String message, DownloadListener watcher) {
		// The notification service is taken once, from the first caller's context, and reused
		// after that.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// Tested in order: no network, then an existing task for the package, which allows one
		// task per package. Otherwise the task is put in the map before its thread starts, so
		// isDownloading is already true when the list redraws.
		if (!AdUtils.isNetworkAvailable(context))
			Toast.makeText(context, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
		else if (tasks.containsKey(packageName))
			Toast.makeText(context, "正在下载,请稍侯...", Toast.LENGTH_SHORT).show();
		else { 
			// Insert the download record
			Toast.makeText(context, "开始下载,请稍侯...", Toast.LENGTH_SHORT).show();
			DownloadTask task = new DownloadTask(this, adId, adType, startPosition, url, title, packageName, fileDir, point, message, watcher);
			tasks.put(packageName, task);
			new Thread(task).start();
		}
	}

	public boolean isDownloading(String packageName) {
		return tasks.containsKey(packageName);
	}

	public DownloadTask getTask(String packageName) {
		return (DownloadTask) tasks.get(packageName);
	}

	@Override
	public void onTaskFinished() {
		if (listener != null) {
			listener.refreshAdList();
		}
	}
}
