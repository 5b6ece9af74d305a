/*
 * Opens ReportActivity from the title bar's feedback button; any exception from startActivity,
 * such as the activity not being declared, is swallowed so the offer page stays open.
 */
package android.ad.appoffer;

import android.content.Intent;
import android.view.View;

class ReportClickListener implements View.OnClickListener {

	final AOActivity activity;
	
	ReportClickListener(AOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity,ReportActivity.class);
		try{
			activity.startActivity(i);
		}catch(Exception e){}
	}

}
