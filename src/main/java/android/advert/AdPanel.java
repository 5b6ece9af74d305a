/*
 * Builds and shows a full-screen ad dialog with a swipeable pager of one to three ad images, and
 * stores the dialog on the shared connection object. Page 0 shows the bitmap passed in and is
 * paired with `screen`. Pages 1 and 2 take their images from `screens` entries 1 and 2. Each image
 * is taken from the cache or fetched in the background. Click listeners are built for each page's
 * image, the pager gets its adapter and page listener, and a delayed handler message is queued
 * before the dialog is shown.
 */
package android.advert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * run() calls Dialog and view APIs, so it must execute on the UI thread of `activity`.
 */
class AdPanel implements Runnable {
	final AppConnect connect;
	final Activity activity;
	final int count;
	final Bitmap bitmap;
	final AdScreenInfo screen;
	/**
	 * Entries are cast to AdScreenInfo; it must hold at least `count` entries, because indexes 1
	 * and 2 are read directly.
	 */
	final ArrayList screens;

	AdPanel(AppConnect connect, Activity activity, int count, Bitmap bitmap, AdScreenInfo screen,
			ArrayList list) {
		this.connect = connect;
		this.activity = activity;
		this.count = count;
		this.bitmap = bitmap;
		this.screen = screen;
		this.screens = list;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(this.connect.getScrMsg()))
			Toast.makeText(this.activity, this.connect.getScrMsg(),
					Toast.LENGTH_LONG).show();
		// The new dialog replaces any earlier `connect.dialog`, so other listeners that read that
		// field act on this panel from now on.
		this.connect.dialog = new Dialog(this.activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// getIdentifier returns 0 when the host app lacks the named resource, and the later
		// findViewById calls then yield null and crash; every name used here must exist in the
		// host package.
		int layoutId = this.activity
				.getResources()
				.getIdentifier("android_ad_scr_dialog_layout", "layout", this.activity.getPackageName());
		this.connect.dialog.setContentView(layoutId);
		int tipsId = this.activity.getResources().getIdentifier("rl_download_tips", "id", this.activity.getPackageName());
		int downloadId = this.activity.getResources().getIdentifier("btn_dlg_download", "id", this.activity.getPackageName());
		LayoutInflater inflater = this.activity.getLayoutInflater();
		List views = new ArrayList();
		int vpAd = this.activity.getResources().getIdentifier("viewpagerLayout", "id", this.activity.getPackageName());
		ViewPager vp = (ViewPager) this.connect.dialog.findViewById(vpAd);
		int idAdLayout = this.activity.getResources().getIdentifier("android_ad_image", "layout", this.activity.getPackageName());
		// All three pages are always inflated, but only the first `count` are handed to the pager.
		// With a count outside 1..3 the list stays empty.
		final View view0 = inflater.inflate(idAdLayout, null);
		final View view1 = inflater.inflate(idAdLayout, null);
		final View view2 = inflater.inflate(idAdLayout, null);
		// one pager page per ad, up to three
		if (this.count == 1)
			views.add(view0);
		else if (this.count == 2) {
			views.add(view0);
			views.add(view1);
		} else if (this.count == 3) {
			views.add(view0);
			views.add(view1);
			views.add(view2);
		}
		int ivTag1Id = this.activity.getResources().getIdentifier("dlg_image_tips0", "id", this.activity.getPackageName());
		final ImageView ivTag1 = (ImageView) this.connect.dialog.findViewById(ivTag1Id);
		int ivTag2Id = this.activity.getResources().getIdentifier("dlg_image_tips1", "id", this.activity.getPackageName());
		final ImageView ivTag2 = (ImageView) this.connect.dialog.findViewById(ivTag2Id);
		int ivTag3Id = this.activity.getResources().getIdentifier("dlg_image_tips2", "id", this.activity.getPackageName());
		final ImageView ivTag3 = (ImageView) this.connect.dialog.findViewById(ivTag3Id);
		// All three page indicators start visible and are hidden per count below. Count 2 hides
		// only the third; any count other than 1 or 2 keeps all three.
		ivTag1.setVisibility(View.VISIBLE);
		ivTag2.setVisibility(View.VISIBLE);
		ivTag3.setVisibility(View.VISIBLE);
		int image_id = this.activity.getResources().getIdentifier("image", "id", this.activity.getPackageName());
		ImageView iv0 = (ImageView) view0.findViewById(image_id);
		iv0.setImageBitmap(this.bitmap);
		RelativeLayout content = (RelativeLayout) view0
				.findViewById(tipsId);
		Button button = (Button) view0.findViewById(downloadId);
		iv0.setOnClickListener(new PanelImageClickListener(this, content, button));
		if (this.count == 1) {
			ivTag1.setVisibility(View.INVISIBLE);
			ivTag2.setVisibility(View.INVISIBLE);
			ivTag3.setVisibility(View.INVISIBLE);
		} else if (this.count == 2) {
			ivTag3.setVisibility(View.INVISIBLE);
			// Page 1 belongs to `screens` entry 1. On a cache miss the fetch is given index 1, so
			// a late bitmap is set on this page's view.
			String url = ((AdScreenInfo) this.screens.get(1)).imageUrl;
			Bitmap bitmap0 = this.connect.cache.getBitmap(url);
			ImageView iv1 = (ImageView) view1.findViewById(image_id);
			if (bitmap0 != null)
				iv1.setImageBitmap(bitmap0);
			else
				this.connect.cache.fetch(((AdScreenInfo) this.screens.get(1)).imageUrl,
						1, new PanelImageCallback(this, iv1));
			RelativeLayout relativelayout = (RelativeLayout) view1
					.findViewById(tipsId);
			Button button0 = (Button) view1.findViewById(downloadId);
			iv1.setOnClickListener(new PagerImageClickListener(this,
					relativelayout, button0));
		} else if (this.count == 3) {
			// Same steps as the two-ad case, except that load callbacks and click listeners are
			// separate classes for slot 1 and slot 2.
			Bitmap bitmap0 = this.connect.cache
					.getBitmap(((AdScreenInfo) this.screens.get(1)).imageUrl);
			ImageView iv1 = (ImageView) view1.findViewById(image_id);
			if (bitmap0 != null)
				iv1.setImageBitmap(bitmap0);
			else
				this.connect.cache.fetch(((AdScreenInfo) this.screens.get(1)).imageUrl,
						1, new AdImageSetter(this, iv1));
			RelativeLayout content1 = (RelativeLayout) view1
					.findViewById(tipsId);
			Button button1 = (Button) view1.findViewById(downloadId);
			iv1.setOnClickListener(new AdSlotClickListener(this,
					content1, button1));
			// `iv1` and `bitmap0` are reused for page 2, which reads `screens` entry 2 and fetches
			// with index 2.
			iv1 = (ImageView) view2
					.findViewById(image_id);
			bitmap0 = this.connect.cache
					.getBitmap(((AdScreenInfo) this.screens.get(2)).imageUrl);
			if (bitmap0 != null)
				iv1.setImageBitmap(bitmap0);
			else
				this.connect.cache.fetch(((AdScreenInfo) this.screens.get(2)).imageUrl,
						2, new AdImageSetter2(this, iv1));
			content1 = (RelativeLayout) view2
					.findViewById(tipsId);
			Button button2 = (Button) view2.findViewById(downloadId);
			iv1.setOnClickListener(new AdSlot2ClickListener(this,
					content1, button2));
		}
		// The first indicator starts selected to match the pager's initial page 0; the page
		// listener moves the selection when the user swipes.
		ivTag1.setSelected(true);

		vp.setAdapter(new AdPagerAdapter(views));
		vp.setOnPageChangeListener(new AdPagerListener(this,
				ivTag1, ivTag2, ivTag3));

		int dismissId = this.activity.getResources().getIdentifier("dismiss", "id", this.activity.getPackageName());
		// The close control is kept on `connect` so other code can reach it, and it starts hidden.
		connect.imageView = (ImageView) connect.dialog.findViewById(dismissId);
		connect.imageView.setVisibility(View.INVISIBLE);
		// notify the handler one second later
		Message msg = new Message();
		msg.what = connect.flag;
		// The delayed message's `what` comes from `connect.flag`, so the handler can tell it apart
		// from its other messages.
		connect.handler.sendMessageDelayed(msg, 1000L);
		connect.imageView
				.setOnClickListener(new PanelCloseListener(
						this));
		int dlgParent = this.activity.getResources().getIdentifier("dlg_parent", "id", this.activity.getPackageName());
		RelativeLayout dialogParent = (RelativeLayout) this.connect.dialog.findViewById(dlgParent);
		// Alpha 255 makes the dialog background fully opaque. Because the drawable may be shared
		// with other views, the alpha change can reach them too.
		dialogParent.getBackground().setAlpha(255);
		this.connect.dialog.setCancelable(true);
		// Every dismissal, including back-key cancel, clears adRunning through PanelDismissListener.
		this.connect.dialog.setOnDismissListener(new PanelDismissListener(this));
		// A failure to show is only logged, so the caller of run() never sees an exception.
		try {
			this.connect.dialog.show();
		} catch (Exception e) {
			AdLog.d(e.getMessage());
			e.printStackTrace();
		}
	}
}
