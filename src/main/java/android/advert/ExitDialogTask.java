/*
 * Builds and shows the exit-confirmation dialog, which holds a single ad image and three buttons.
 * The layout differs for portrait and landscape. Clicking the image may bring up the download tips
 * area. btn0, btn1 and btn2 get the finish, cancel and more listeners. The dialog is stored in
 * `connect.dialog`, and its dismiss listener clears `connect.adRunning` on every close.
 */
package android.advert;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ExitDialogTask implements Runnable {
	final AppConnect connect;
	final Activity activity;
	final Bitmap bitmap;
	final AdScreenInfo screen;

	ExitDialogTask(AppConnect connect, Activity activity, Bitmap bitmap, AdScreenInfo screen) {
		this.connect = connect;
		this.activity = activity;
		this.bitmap = bitmap;
		this.screen = screen;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(this.connect.getScrMsg()))
			Toast.makeText(this.activity, this.connect.getScrMsg(),
					Toast.LENGTH_LONG).show();
		// These ids are looked up against the dialog and not a page view. Both the tips area and
		// the download button must exist in whichever layout is chosen.
		int tipsId = this.activity.getResources().getIdentifier(
				"rl_download_tips", "id", this.activity.getPackageName());
		int downloadId = this.activity.getResources().getIdentifier(
				"btn_dlg_download", "id", this.activity.getPackageName());
		// Portrait is the default. Only an explicit landscape orientation switches layouts, so
		// square or undefined orientations use portrait.
		int layout;
		layout = this.activity
				.getResources()
				.getIdentifier("android_ad_exit_scr_dialog_layout_portrait",
						"layout", this.activity.getPackageName());
		// landscape orientation uses its own layout
		if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			layout = this
					.activity
					.getResources()
					.getIdentifier(
							"android_ad_exit_scr_dialog_layout_landscape",
							"layout", this.activity.getPackageName());
		// It uses the default dialog theme with a title bar, unlike the translucent full-screen ad
		// panel.
		this.connect.dialog = new Dialog(this.activity);
		// The title is a literal string, not a resource, so it is not localized.
		this.connect.dialog.setTitle("确定退出软件吗?");
		this.connect.dialog.setContentView(layout);

		RelativeLayout content = (RelativeLayout) this.connect.dialog
				.findViewById(tipsId);
		Button button = (Button) this.connect.dialog.findViewById(downloadId);
		int id = this.activity.getResources().getIdentifier("scrImage", "id",
				this.activity.getPackageName());
		ImageView image = (ImageView) this.connect.dialog
				.findViewById(id);
		image.setImageBitmap(this.bitmap);
		image.setOnClickListener(new ExitImageClickListener(this, content, button));

		int btnExit = this.activity.getResources().getIdentifier("btn0",
				"id", this.activity.getPackageName());
		Button exit = (Button) this.connect.dialog
				.findViewById(btnExit);
		exit.setOnClickListener(new ExitFinishListener(this));
		int btnCancel = this.activity.getResources().getIdentifier("btn1",
				"id", this.activity.getPackageName());
		Button cancel = (Button) this.connect.dialog
				.findViewById(btnCancel);
		// btn1 dismisses the dialog and sets `connect.dialog` to null. Code that runs after it
		// must not assume the field is still set.
		cancel.setOnClickListener(new ExitCloseListener(this));
		int btnMore = this.activity.getResources().getIdentifier("btn2",
				"id", this.activity.getPackageName());
		Button more = (Button) this.connect.dialog
				.findViewById(btnMore);
		more.setOnClickListener(new ExitMoreListener(this));
		// Back-key cancel closes the dialog without ExitCloseListener, so `connect.dialog` keeps
		// its reference in that path.
		this.connect.dialog.setCancelable(true);
		this.connect.dialog.setOnDismissListener(new ExitDismissListener(this));
		try {
			this.connect.dialog.show();
		} catch (Exception e) {
			AdLog.d(e.getMessage());
			e.printStackTrace();
		}
	}
}
