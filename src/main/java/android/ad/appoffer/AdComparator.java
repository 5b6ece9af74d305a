/*
 * Sorts offers so unrewarded apps come first, ordered by higher clickCount. Rewarded apps follow,
 * with uninstalled before installed, and ties between two uninstalled apps are broken by
 * clickCount.
 */
package android.ad.appoffer;

import android.advert.AdInfo;

import java.util.Comparator;

class AdComparator implements Comparator{
	
	final AOActivity activity;
	
	AdComparator(AOActivity activity){
		this.activity = activity;
	}

	public int compareAds(AdInfo lhs, AdInfo rhs) {
		Boolean lrg = Boolean.valueOf(activity.isRewardGiven(lhs.packageName));
		Boolean rrg = Boolean.valueOf(activity.isRewardGiven(rhs.packageName));
		int comp = 0; 
		// Example: unrewarded A with 5 clicks and B with 9 give 9 compared to 5, a positive
		// result, so B sorts first; since false is less than true, unrewarded and uninstalled
		// offers rank before the others.
		if (!lrg && !rrg)
		    comp = rhs.clickCount.compareTo(lhs.clickCount);
		else if (lrg && rrg) {
		    Boolean li = Boolean.valueOf(activity.isInstalled(lhs.packageName));
		    Boolean ri = Boolean.valueOf(activity.isInstalled(rhs.packageName));
		    comp = (!li && !ri) ? rhs.clickCount.compareTo(lhs.clickCount)
		                        : li.compareTo(ri);
		} 
		else comp = lrg.compareTo(rrg);
		return comp;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareAds((AdInfo)o1, (AdInfo)o2);
	}

}
