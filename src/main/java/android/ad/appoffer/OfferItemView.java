/*
 * Builds one offer row in code: the icon on the left, with title, subtitle and note stacked to its
 * right. A right-hand column holds the action button, or a spinner with percent text, above the
 * points label, and an installed label sits at the top right. RelativeLayout rules refer to
 * children by their ids, so the ids and the order of creation matter. Public fields expose each
 * child so that AppOfferAdapter can fill it on every bind. activity.showPoints decides the padding
 * and whether the points and note start out visible.
 */
package android.ad.appoffer;

import android.advert.AdLog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OfferItemView extends RelativeLayout {

	final AOActivity activity;
	public ImageView iconView;
	public TextView statusText;
	public StyledButton actionButton;
	public ImageView progressIcon;
	public TextView progressText;
	public TextView titleText;
	public TextView pointsText;
	public TextView subtitleText;
	public TextView noteText;

	
	public OfferItemView(AOActivity activity, Context context) {
		super(context);

		this.activity = activity;
		// With points hidden the note line is gone, so the 5 dp here is replaced by taller
		// vertical padding just below.
		setPadding(AOActivity.dpToPx(5), AOActivity.dpToPx(5), AOActivity.dpToPx(5), AOActivity.dpToPx(5));

		// pading上下10
		if (!activity.showPoints)
			setPadding(AOActivity.dpToPx(5), AOActivity.dpToPx(10), AOActivity.dpToPx(5), AOActivity.dpToPx(10));

		// 程序logo图片
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setId(1);
		// The icon is a square 80% of AOActivity.iconSize, truncated by the cast; for example, 60
		// px gives 48 px.
		RelativeLayout.LayoutParams iconParams = new LayoutParams((int) (AOActivity.iconSize * 0.8), (int) (AOActivity.iconSize * 0.8));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		iconParams.rightMargin = AOActivity.dpToPx(5);
		addView(iconView, iconParams);

		// 已安装文字
		statusText = new TextView(context);
		statusText.setId(10);
		statusText.setTextSize(14);
		statusText.setTextColor(Color.BLACK);
		statusText.setGravity(Gravity.CENTER);
		statusText.setVisibility(View.GONE);
		// The same 80 dp width as the right column, so "installed" centres over the area where the
		// button would be.
		RelativeLayout.LayoutParams statusParams = new LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(statusText, statusParams);

		// 免费下载(VigLayout)
		RelativeLayout linearLayout = new RelativeLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setId(100);
		// These params end up on the outer vertical LinearLayout ll further down, not on this
		// inner layout, which joins ll with its own params.
		LayoutParams linearParams = new LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linearParams.addRule(RelativeLayout.BELOW, statusText.getId());
		// 免费下载(按钮)
		actionButton = new StyledButton(activity, context);
		actionButton.setFocusable(false);
		actionButton.setText(activity.showPoints ? "免费下载" : "免费下载");
		actionButton.setTextSize(14);
		LayoutParams actionParams = new LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		actionParams.addRule(RelativeLayout.BELOW, statusText.getId());
		linearLayout.addView(actionButton, actionParams);

		// 正在下载动画
		progressIcon = new ImageView(context);
		progressIcon.setId(101);
		progressIcon.setVisibility(View.GONE);
		// Raw 32×32 pixels, which matches the 16,16 pivot that AppOfferAdapter uses for the
		// rotation.
		LayoutParams progressParams = new LayoutParams(32, 32);
		// 正在下载提示文字
		progressText = new TextView(context);
		progressText.setId(102);
		progressText.setTextSize(12);
		progressText.setTextColor(Color.RED);
		progressText.setVisibility(View.GONE);
		LayoutParams progressTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 正在下载动画
		int downloadingId = getResources().getIdentifier("android_ad_downloading", "drawable", activity.getPackageName());
		if (downloadingId == 0)
			AdLog.warn("can not find android_ad_downloading.png");
		else
			progressIcon.setImageResource(downloadingId);
		progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearLayout.addView(progressIcon, progressParams);
		progressTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The percent text sits under the spinner, both centred. The button shares this column,
		// and the adapter shows either the button or the spinner and text.
		progressTextParams.addRule(RelativeLayout.BELOW, progressIcon.getId());
		linearLayout.addView(progressText, progressTextParams);

		// 标题
		titleText = new TextView(context);
		titleText.setId(2);
		titleText.setTextSize(14);
		titleText.setTextColor(Color.BLACK);
		titleText.setPadding(0, 0, AOActivity.dpToPx(3), 0);
		// A marquee needs single-line text plus the selected state for long titles to scroll
		// instead of being cut.
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setSingleLine();
		titleText.setSelected(true);
		RelativeLayout.LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!activity.showPoints)
			;
		titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
		// The title starts right of the icon, lines up with its top and ends at the right column.
		titleParams.addRule(RelativeLayout.LEFT_OF, linearLayout.getId());
		addView(titleText, titleParams);

		// 积分
		pointsText = new TextView(context);
		pointsText.setVisibility(activity.showPoints ? View.VISIBLE : View.GONE);
		pointsText.setId(200);
		pointsText.setTextSize(14);
		pointsText.setTextColor(Color.RED);
		pointsText.setGravity(Gravity.CENTER);
		LayoutParams pointsParams = new LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		pointsParams.addRule(ALIGN_PARENT_RIGHT);
		pointsParams.addRule(BELOW, linearLayout.getId());

		// 包容积分文字和下载安装按钮
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The LEFT_OF rules name this id: only a child of this row can anchor them.
		ll.setId(linearLayout.getId());
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.addView(linearLayout, linearParams2);
		LinearLayout.LayoutParams pointsParams2 = new LinearLayout.LayoutParams(AOActivity.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.addView(pointsText, pointsParams2);
		linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(ll, linearParams);

		// 简介
		subtitleText = new TextView(context);
		subtitleText.setId(3);
		subtitleText.setTextSize(12);
		subtitleText.setTextColor(Color.rgb(89, 89, 89));
		subtitleText.setPadding(0, AOActivity.dpToPx(3), AOActivity.dpToPx(3), 0);
		subtitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		subtitleText.setSingleLine();
		subtitleText.setSelected(true);
		RelativeLayout.LayoutParams subtitleParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!activity.showPoints)
			;
		// The subtitle starts at the title's left edge, sits below it and ends at the right
		// column.
		subtitleParams.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
		subtitleParams.addRule(RelativeLayout.BELOW, titleText.getId());
		subtitleParams.addRule(RelativeLayout.LEFT_OF, linearLayout.getId());
		addView(subtitleText, subtitleParams);

		// 点击下载可得积分
		noteText = new TextView(context);
		noteText.setVisibility(activity.showPoints ? View.VISIBLE : View.GONE);
		noteText.setId(333);
		noteText.setTextSize(12);
		noteText.setTextColor(Color.RED);
		noteText.setPadding(0, AOActivity.dpToPx(3), AOActivity.dpToPx(3), 0);
		RelativeLayout.LayoutParams noteParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The note is laid out under the subtitle in the same way, as a third line of text.
		noteParams.addRule(RelativeLayout.ALIGN_LEFT, subtitleText.getId());
		noteParams.addRule(RelativeLayout.BELOW, subtitleText.getId());
		noteParams.addRule(RelativeLayout.LEFT_OF, linearLayout.getId());
		addView(noteText, noteParams);
	}
}
