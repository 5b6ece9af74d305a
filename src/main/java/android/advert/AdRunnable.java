/*
 * A Runnable that runs one AppConnect task chosen by type: 0 runs checkUpdate and 1 runs
 * updateScrCache. Any other type does nothing.
 */
package android.advert;

import android.content.Context;

import java.lang.ref.WeakReference;

class AdRunnable implements Runnable {
	final AppConnect owner;
	private Context context;
	/**
	 * Both references point at the same context. The strong one finds the singleton, while the
	 * weak one's target is passed to the task.
	 */
	private WeakReference contextRef;
	private int type;


	public AdRunnable(AppConnect appConnect, Context context, int type) {
		this(appConnect, context, null, type);
	}
	/**
	 * The ad argument is accepted but not stored.
	 */
	public AdRunnable(AppConnect appConnect, Context context, AdInfo ad, int type) {
		this.owner = appConnect;
		this.context = context;
		this.contextRef = new WeakReference(context);
		this.type = type;
	}
	@Override
	public void run() {
		switch (type) {
		case 0:
			AppConnect.getInstance(context).checkUpdate(
					(Context) contextRef.get());
			break;
		case 1:
			AppConnect.getInstance(context)
					.updateScrCache((Context) contextRef.get());
			break;

		default:
			break;
		}
	}

}
