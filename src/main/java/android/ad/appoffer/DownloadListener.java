/*
 * Callbacks for a download's start and end; onFinish may receive null.
 */
package android.ad.appoffer;

import java.io.File;

public interface DownloadListener {
	public void onStart(String url);

	public void onFinish(String url, File file);
}
