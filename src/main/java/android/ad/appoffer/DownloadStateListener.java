/*
 * Callback pair through which download state reaches the offer-wall screen; both return nothing,
 * so listeners act only by side effect.
 */
package android.ad.appoffer;

import java.io.File;

/**
 * What DownloadManager tells the offer wall: a complete file is already there, or the download
 * state of the listed offers has changed.
 */
public interface DownloadStateListener {
	public void showInstallDialog(DownloadTask task, File file);

	public void refreshAdList();
}
