/*
 * A Button that looks up four drawables by name in the host app's package: download (also set as
 * its background), back, feedback and update. A missing drawable is logged and leaves its field
 * null, so a caller that sets a background from that field sets none. Text is dark grey,
 * rgb(38,38,38).
 */
package android.ad.appoffer;

import android.advert.AdLog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class StyledButton extends Button {

	public Drawable updateDrawable;
	public Drawable downloadDrawable;
	public Drawable backDrawable;
	public Drawable feedbackDrawable;
	final AOActivity activity;

	public StyledButton(AOActivity activity, Context context) {
		super(context);
		
		this.activity = activity;
		
		// getIdentifier returns 0 when the activity's package has no drawable of that name.
		int btId = getResources().getIdentifier("android_ad_bt", "drawable", activity.getPackageName());
		if (btId == 0)
			AdLog.warn("can not find android_ad_bt.xml");
		else {
			downloadDrawable = getResources().getDrawable(btId);
			setBackgroundDrawable(downloadDrawable);
		}
		
		int backId = getResources().getIdentifier("android_ad_back", "drawable", activity.getPackageName());
		if (backId == 0)
			AdLog.warn("can not find android_ad_back.xml");
		else {
			backDrawable = getResources().getDrawable(backId);
		}
		
		int feedbackId = getResources().getIdentifier("android_ad_feedback", "drawable", activity.getPackageName());
		if (feedbackId == 0)
			AdLog.warn("can not find android_ad_feedback.xml");
		else {
			feedbackDrawable = getResources().getDrawable(feedbackId);
		}
		
		int updateId = getResources().getIdentifier("android_ad_update", "drawable", activity.getPackageName());
		if (updateId == 0)
			AdLog.warn("can not find android_ad_update.xml");
		else {
			updateDrawable = getResources().getDrawable(updateId);
		}
		
		setTextColor(Color.rgb(0x26, 0x26, 0x26));
	}

}
