/*
 * Click listener that AppHelper.bindAdView sets on the ad view; a click opens the offer wall
 * through the helper.
 */
package com.oblevex.qrcodeproducer.support;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final AppHelper outer;

    AdClickListener(AppHelper helper) {
        outer = helper;
    }

    @Override
    public void onClick(View arg0) {
        outer.openOfferWall();
    }
}
