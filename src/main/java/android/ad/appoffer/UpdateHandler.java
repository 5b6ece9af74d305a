/*
 * Coalesces updates: scheduleUpdate posts message 0 after 100 ms, or, if one is already queued,
 * sets pending so that handleMessage posts one more after 1500 ms. Each delivery calls
 * listener.onTaskFinished.
 */
package android.ad.appoffer;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	
	private boolean pending = false;

	public void scheduleUpdate() {
		if (hasMessages(0)) {
			pending = true;
		} else {
			sendEmptyMessageDelayed(0, 100l);
		}
	}

	private DownloadObserver listener;

	public void setListener(DownloadObserver l) {
		this.listener = l;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {

			if (pending) {
				pending = false;
				sendEmptyMessageDelayed(0, 1500l);
			}

			if (listener != null)
				listener.onTaskFinished();
		}
	}
}
