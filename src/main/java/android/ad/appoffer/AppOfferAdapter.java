/*
 * Binds AdInfo offers to OfferItemView rows and sets each row's background, icon, texts and action
 * button from its download, install and reward state. Icons come from the AppConnect image cache.
 * On a miss the row shows the default icon and starts a fetch, and onBitmapLoaded later finds the
 * row's ImageView by the logo URL stored as its tag. Row state comes from DownloadManager's task
 * map and the activity's install and reward checks. Each bind gives the button a fresh
 * DownloadClickListener, and finished downloads go to the activity's handler as message 3 with the
 * file.
 */
package android.ad.appoffer;

import android.advert.AdInfo;
import android.advert.AppConnect;
import android.advert.ImageCallback;
import android.advert.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

class AppOfferAdapter extends ArrayAdapter implements DownloadListener, ImageCallback {

	final AOActivity activity;
	private Context context;
	/**
	 * Decoded once from the platform's default app icon and shared by every row of this adapter
	 * while its real icon is loading.
	 */
	private Bitmap defaultIcon;

	public AppOfferAdapter(AOActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
		this.context = context;
		this.defaultIcon = BitmapFactory.decodeResource(activity.getResources(),
				android.R.drawable.sym_def_app_icon);
	}

	/**
	 * The ImageView is found by tag, so a recycled row that now shows another offer's logo is not
	 * matched and keeps its own image. A null bitmap leaves the placeholder in place.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageURL,
			int position) {
		ImageView view = (ImageView) activity.listView
				.findViewWithTag(imageURL);
		if (view != null && bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onStart(String url) {
	}

	/**
	 * Posts the file to the activity's handler with what = 3, so the activity deals with it on the
	 * handler's thread.
	 */
	@Override
	public void onFinish(String url, File downloadedFile) {
		Message message = activity.handler.obtainMessage(
				3, downloadedFile);
		activity.handler.sendMessage(message);
	}

	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AdInfo offer = (AdInfo) this.getItem(position);
		if (convertView == null) {
			convertView = new OfferItemView(activity, context);
		}
		OfferItemView view = (OfferItemView) convertView;

		// Alternates row colours by position, e.g. position 3 is odd and gets rgb(238,242,247);
		// recycled rows are repainted on each bind.
		if ((position % 2) == 0)
			view.setBackgroundColor(Color.rgb(255, 255, 255));
		else
			view.setBackgroundColor(Color.rgb(238, 242, 247));

		// The tag must be set before the fetch below so that onBitmapLoaded can locate this
		// ImageView by its logo URL.
		view.iconView.setTag(offer.logo);

		ImageLoader cache = AppConnect.getInstance(
				this.activity.getApplicationContext()).getCache();
		Bitmap bitmap = cache.getBitmap(offer.logo);
		if (bitmap == null) {
			bitmap = defaultIcon;
			cache.fetch(offer.logo, position, this);
		}
		view.iconView.setImageBitmap(bitmap);

		view.subtitleText.setText(offer.memo);
		view.noteText.setText("免费下载并安装使用可获" + offer.clickCount
				+ "积分");

		view.titleText.setText(offer.title);

		// While the package has an entry in DownloadManager's map, the button is swapped for a
		// spinner and a percent label.
		if (DownloadManager.getInstance(getContext()).isDownloading(
				offer.packageName)) {
			view.actionButton.setVisibility(View.GONE);
			view.progressIcon.setVisibility(View.VISIBLE);
			view.progressText.setVisibility(View.VISIBLE);
			DownloadTask task = DownloadManager.getInstance(getContext())
					.getTask(offer.packageName);
			if (task != null)
				view.progressText.setText("已下载:" + task.progress + "%");
			// Starts the spinner only when none is attached, so repeated binds of a row that is
			// still downloading don't restart it.
			if (view.progressIcon.getAnimation() == null) {
				// Pivot (16,16) in absolute pixels is the centre of the 32×32 progress icon; the
				// icon turns once every 500 ms, forever, at constant speed.
				RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
						16, 16);
				rotateAnimation.setDuration(500);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				view.progressIcon.startAnimation(rotateAnimation);
			}
		} else {
			// Clears the spinner so that a recycled row which was downloading stops animating.
			view.progressIcon.setAnimation(null);
			view.progressIcon.setVisibility(View.GONE);
			view.progressText.setVisibility(View.GONE);
			view.actionButton.setVisibility(View.VISIBLE);
		}

		// Checked in order: installed hides the button even while a download shows; otherwise an
		// already rewarded offer gets the update drawable and no points; otherwise clickCount
		// points show only when showPoints is set.
		if (activity.isInstalled(offer.packageName)) {
			view.actionButton.setVisibility(View.GONE);
			view.actionButton.setText(activity.showPoints ? "免费下载" : "免费下载");
			view.actionButton.setBackgroundDrawable(view.actionButton.downloadDrawable);
			view.pointsText.setVisibility(View.GONE);

			view.statusText.setText("已安装");
			view.statusText.setVisibility(View.VISIBLE);
			view.noteText.setText("该软件非首次安装，无积分");
		} else if (activity.isRewardGiven(offer.packageName)) {
			view.statusText.setVisibility(View.GONE);
			view.pointsText.setVisibility(View.GONE);

			view.actionButton.setText("免费更新");
			view.actionButton.setBackgroundDrawable(view.actionButton.updateDrawable);
			view.noteText.setText("该软件非首次安装，无积分");
		} else {
			view.statusText.setVisibility(View.GONE);
			view.pointsText.setText(offer.clickCount + "积分");
			view.pointsText.setVisibility(activity.showPoints ? View.VISIBLE
					: View.GONE);
			view.statusText.setVisibility(View.GONE);
			view.actionButton.setText(activity.showPoints ? "免费下载" : "免费下载");
			view.actionButton.setBackgroundDrawable(view.actionButton.downloadDrawable);
		}
		// A new listener on every bind captures this row's current offer, so a recycled view never
		// acts on the offer it showed before.
		view.actionButton.setOnClickListener(new DownloadClickListener(this, offer));
		return convertView;
	}

}
