package com.oblevex.qrcodeproducer.fragment;

/**
 * The contract between HeadlinesFragment and its activity.
 * 
 */
public interface OnHeadlineSelectedListener {
	/**
	 * viewId is the id of the clicked headline button, for example R.id.headline_text.
	 */
	public void onHeadlineSelected(int viewId);
}
