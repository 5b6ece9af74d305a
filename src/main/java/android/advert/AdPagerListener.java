/*
 * Keeps three page-indicator dots in step with a ViewPager. onPageSelected marks the dot of the
 * selected page and clears the other two, and the scroll callbacks do nothing.
 */
package android.advert;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

class AdPagerListener implements OnPageChangeListener {
final AdPanel panel;
/**
 * The dots map to pages 0, 1 and 2 in that order. A position outside 0 to 2 leaves all three dots
 * unchanged.
 */
final ImageView dot0, dot1, dot2;

AdPagerListener(AdPanel panel, ImageView dot0, ImageView dot1, ImageView dot2) {
	this.panel = panel;
	this.dot0 = dot0;
	this.dot1 = dot1;
	this.dot2 = dot2;
}
	//表示滚动时的操作

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		
	}
	//表示滚动状态的改变

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	//当页面切换后调用

	@Override
	public void onPageSelected(int position) {
		//position参数表示你当前选中的页面，以便让底下的小圆点与之对应

		if (position == 0) {
			dot0.setSelected(true);
			dot1.setSelected(false);
			dot2.setSelected(false);
		}
		else if (position == 1) {
			dot0.setSelected(false);
			dot1.setSelected(true);
			dot2.setSelected(false);
		}
		else if (position == 2) {
			dot0.setSelected(false);
			dot1.setSelected(false);
			dot2.setSelected(true);
		}
	}

}
