/*
 * Callback that receives the ARGB color picked on a ColorWheelView.
 */
package com.oblevex.qrcodeproducer.support;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
