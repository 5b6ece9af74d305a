/*
 * Builds a vertical header: a 48 dp bar with a back button, a bold yellow centred title and a
 * feedback button, then a red tip line below. When showPoints is false the tip is GONE and the
 * feedback button is INVISIBLE. The title text starts empty for the activity to fill in.
 */
package android.ad.appoffer;

import android.advert.AdLog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

	public TextView titleText;
	final AOActivity activity;
	public StyledButton backButton;
	public StyledButton feedbackButton;

	public TextView tipText;

	public TitleBarView(AOActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout navigator = new LinearLayout(getContext());
		// 3 dp of padding computed from density; for example, density 1.5 gives round(4.5) = 5 px.
		navigator.setPadding(Math.round(AOActivity.density * 3), Math.round(AOActivity.density * 3),
				Math.round(AOActivity.density * 3), Math.round(AOActivity.density * 3));
		navigator.setGravity(Gravity.CENTER_VERTICAL);
		navigator.setOrientation(LinearLayout.HORIZONTAL);
		// Looked up in the context's package rather than the activity's, unlike StyledButton; a
		// missing id is only logged at debug level.
		int bgId = context.getResources().getIdentifier("android_ad_titlebar_bg", "drawable", context.getPackageName());
		if (bgId == 0)
			AdLog.debug("can not find android_ad_titlebar_bg.png");
		else
			navigator.setBackgroundResource(bgId);

		backButton = new StyledButton(activity, context);
		// Replaces the download background that StyledButton set in its constructor with the back
		// drawable.
		backButton.setBackgroundDrawable(backButton.backDrawable);
		backButton.setText(" 返回");
		backButton.setTextSize(16);
		backButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				AOActivity.dpToPx(60), AOActivity.dpToPx(40));
		navigator.addView(backButton, backParams);

		titleText = new TextView(context);
		titleText.setText("");
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(18);
		// This yellow replaces the white set a few lines above.
		titleText.setTextColor(Color.rgb(255, 255, 0));
		titleText.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		navigator.addView(titleText, titleParams);

		feedbackButton = new StyledButton(activity, context);
		// INVISIBLE rather than GONE keeps the button's 60 dp, so the weighted title stays
		// centred.
		feedbackButton.setVisibility(activity.showPoints ? View.VISIBLE : View.INVISIBLE);
		// Taken from backButton; both buttons load the same-named drawables in their constructors.
		feedbackButton.setBackgroundDrawable(backButton.feedbackDrawable);
		feedbackButton.setText("反馈");
		feedbackButton.setTextSize(16);
		feedbackButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(
				AOActivity.dpToPx(60), AOActivity.dpToPx(40));
		navigator.addView(feedbackButton, feedbackParams);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, AOActivity.dpToPx(48));
		addView(navigator, layout);

		// 积分提示
		tipText = new TextView(context);
		// GONE removes the tip row entirely, so the header shrinks to the 48 dp bar.
		tipText.setVisibility(activity.showPoints ? View.VISIBLE : View.GONE);
		tipText.setText("安装免费实用软件赚积分");
		tipText.setTextColor(Color.RED);
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextSize(18);
		tipText.setBackgroundColor(Color.rgb(0xfa, 0xcc, 0xa7));
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(tipText, tipParams);
	}
	
}
