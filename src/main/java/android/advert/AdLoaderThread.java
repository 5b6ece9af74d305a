/*
 * Background handler thread that runs its task once, on itself, as soon as its looper is ready.
 */
package android.advert;

import android.os.HandlerThread;

class AdLoaderThread extends HandlerThread {
	final AppConnect connect;
	final AdRunnable task;

	AdLoaderThread(AppConnect connect, String name, AdRunnable task) {
		super(name);
		this.connect = connect;
		this.task = task;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		task.run();
	}
}
