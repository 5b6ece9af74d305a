/*
 * Callback with one method; implementers decide what a due update triggers.
 */
package android.ad.appoffer;

/**
 * Told by UpdateHandler when a scheduled progress update is due.
 */
interface DownloadObserver {
	public void onTaskFinished();
}
