/*
 * Dialog holding a ColorWheelView whose center starts at the given color. A confirmed pick reaches
 * the caller's listener, and then the dialog closes.
 */
package com.oblevex.qrcodeproducer.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 取色器。
 *
 */
public class ColorPickerDialog extends Dialog{

    OnColorSelectedListener listener;


    private int color;

    public ColorPickerDialog(final Context context,
            OnColorSelectedListener colorSelectedListener, int color) {
        super(context);
        listener = colorSelectedListener;
        this.color = color;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wheel gets a ColorSelectForwarder instead of the caller's listener, so a selection
        // also dismisses the dialog.
        OnColorSelectedListener listener = new ColorSelectForwarder(this);
        setContentView(new ColorWheelView(getContext(), listener, color));
        this.setTitle("点击圆心选择颜色");
    }


}
