/*
 * Handles a tap on an offer row by trying to launch the app named by the row's AdInfo package; if
 * the launch fails, nothing else happens.
 */
package android.ad.appoffer;

import android.advert.AdInfo;
import android.advert.AdUtils;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
	
	final AOActivity activity;
	
	ItemClickListener(AOActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		
		AdInfo info = (AdInfo)adapterView.getItemAtPosition(i);
		
		if(!AdUtils.launchApp(activity, info.packageName)){
		}
	}

}
