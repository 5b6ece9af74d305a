/*
 * A Handler for AppConnect that makes owner.imageView visible when a message's what equals
 * owner.flag. Other messages, or a null view, are ignored.
 */
package android.advert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ManagerHandler extends Handler {
	final AppConnect owner;

	ManagerHandler(AppConnect owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == owner.flag) {
			if (owner.imageView != null) {
				owner.imageView.setVisibility(View.VISIBLE);
			}
		}
	}
}
