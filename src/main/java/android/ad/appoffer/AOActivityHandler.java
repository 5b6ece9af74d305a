/*
 * Handles the messages posted to AOActivity's handler: code 3 redraws the offer list and shows a
 * failure toast when msg.obj is null, and code 0 shows the spinner and fetches the offers again.
 */
package android.ad.appoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AOActivityHandler extends Handler{

	final AOActivity activity;

	AOActivityHandler(AOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.adapter.notifyDataSetChanged();
			if(msg.obj == null){
				Toast.makeText(activity, "下载失败,请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 0:
			activity.showEmptyView();
			activity.loadAds();
			break;
		}
	}
}
