/*
 * Passes a picked color to the dialog's stored listener and then dismisses the dialog, so the
 * listener sees the color first.
 */
package com.oblevex.qrcodeproducer.support;

class ColorSelectForwarder implements OnColorSelectedListener {
    ColorSelectForwarder(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    final ColorPickerDialog dialog;

    @Override
    public void onColorSelected(int color) {
        dialog.listener.onColorSelected(color);
        dialog.dismiss();
    }
}
