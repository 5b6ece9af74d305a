/*
 * Root layout of the offer screen: a title bar at the top and the offer list below it. A retry
 * button at the list's top and a centred progress bar both start hidden. CheckOffersTask and the
 * activity switch these according to how loading went.
 */
package android.ad.appoffer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class OfferListView extends RelativeLayout {

	public TitleBarView titleBar;
	public ListView listView;
	public Button retryButton;
	public ProgressBar progressBar;
	final AOActivity activity;

	public OfferListView(AOActivity activity, Context context) {
		super(context);
		this.activity = activity;

		titleBar = new TitleBarView(activity, context);
		// Id 1 is what the BELOW rules of the list and the retry button refer to.
		titleBar.setId(1);
		RelativeLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_TOP);
		addView(titleBar, titleParams);

		listView = new ListView(context);
		// A hint colour of 0 is transparent, so while scrolling the list paints no solid colour
		// over the row backgrounds set by the adapter.
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1); // 列表之间的分隔线，默认高度为1
		listView.setDivider(new ColorDrawable(Color.rgb(191, 191, 191))); // 列表分隔线的背景颜色
		RelativeLayout.LayoutParams listParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		addView(listView, listParams);

		retryButton = new Button(context);
		retryButton.setVisibility(View.GONE);
		retryButton.setText("网络连接失败，点击重试");
		LayoutParams buttonParams = new LayoutParams(LayoutParams.FILL_PARENT,
				AOActivity.dpToPx(40));
		buttonParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		// Added after the list at the same position, so when shown it draws on top of the list.
		addView(retryButton, buttonParams);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressParams.addRule(CENTER_IN_PARENT);
		// Added last so that it draws above everything else, centred on the screen.
		addView(progressBar, progressParams);
	}

}
