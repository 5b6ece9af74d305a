/*
 * Host-activity callback that ContactFragment invokes when its import button is tapped.
 */
package com.oblevex.qrcodeproducer.fragment;

public interface OnImportContactListener {

	public void onImportContact();
}
