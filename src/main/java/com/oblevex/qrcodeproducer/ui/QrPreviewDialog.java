/*
 * When the dialog is created, loads a saved QR image from its file path, scales it to the saved
 * screen's imageSize and shows it in the layout's image view.
 */
package com.oblevex.qrcodeproducer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.support.ShareUtils;

import java.io.FileInputStream;
import java.io.IOException;

class QrPreviewDialog extends Dialog {
	final SavedActivity activity;
    public QrPreviewDialog(SavedActivity activity, Context context, String imagePath) {
        super(context, R.style.Theme_dialog);
        this.activity=activity;
        this.imagePath = imagePath;
    }

    /**
     * Set by the constructor and read only when onCreate runs at first show.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_qr_preview);
        ImageView imageView = (ImageView) findViewById(R.id.qrcode);
        try {
            FileInputStream in = new FileInputStream(imagePath);
            final Bitmap cacheBitmap = BitmapFactory.decodeStream(in);
            // The stream is closed right after decoding, since the bitmap no longer needs it.
            in.close();
            final Bitmap previewBitmap = ShareUtils.scaleBitmap(cacheBitmap, activity.imageSize);
            imageView.setImageBitmap(previewBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
