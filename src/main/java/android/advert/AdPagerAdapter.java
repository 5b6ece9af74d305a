/*
 * Backs a ViewPager with a fixed list of already-inflated page views; each page object is the view
 * itself, so isViewFromObject compares by identity.
 */
package android.advert;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over the pages that AdPanel inflates, one view per screen ad.
 */
class AdPagerAdapter extends PagerAdapter {
	private final List views;

	AdPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list must hold View objects; any other element fails this cast with
		// ClassCastException.
		View view = (View) views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
