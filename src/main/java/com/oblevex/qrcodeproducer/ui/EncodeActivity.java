package com.oblevex.qrcodeproducer.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.encode.BarcodeEncoder;
import com.oblevex.qrcodeproducer.support.AppHelper;
import com.oblevex.qrcodeproducer.support.FinishOnDismissListener;
import com.oblevex.qrcodeproducer.support.ShareUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 生成二维码的页面
 */
public final class EncodeActivity extends BaseActivity {

	private static final String TAG = EncodeActivity.class.getSimpleName();

	private static final Pattern invalidCharPattern = Pattern
			.compile("[^A-Za-z0-9]");

	private String contents, fileUri;
	private BarcodeEncoder encoder;
	private ImageView qrImageView;

	private int displaySize = 480;
	/**
	 * Cleared when a saved file is shown, so onResume does not encode over it.
	 */
	private boolean shouldEncodeOnResume = true;

	private static String sanitizeFileName(CharSequence contents) {
		String fileName = invalidCharPattern.matcher(contents).replaceAll("_");
		if (fileName.length() > 24) {
			fileName = fileName.substring(0, 24);
		}
		return fileName;
	}

	private void showErrorDialog(int stringId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(stringId);
		builder.setPositiveButton(R.string.button_ok,
				new FinishOnDismissListener(this));
		builder.setOnCancelListener(new FinishOnDismissListener(this));
		builder.show();
	}

	private void saveBitmap(Bitmap bitmap, String contents) {
		File bsRoot = new File(Environment.getExternalStorageDirectory(),
				"QRCodeProducer");
		if (bsRoot.exists() || bsRoot.mkdirs()) {
			String fileName = sanitizeFileName(contents);
			String suffix = ShareUtils.suffixFor(contents);
			// Named the same way as in the advanced screen, so encoding the same contents again
			// overwrites the earlier JPEG.
			File bsFile = new File(bsRoot, fileName + suffix + ".JPEG");
			bsFile.delete();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(bsFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException fnfe) {
				Log.w(TAG, "Couldn't access file " + bsFile + " due to " + fnfe);
				showErrorDialog(R.string.msg_unmount_usb);
				return;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioe) {
						// Do nothing
					}
				}
			}
			// Set only after the stream was opened. A failure leaves fileUri unchanged.
			fileUri = "file://" + bsFile.getAbsolutePath();
		} else {
			Log.w(TAG, "Couldn't make dir " + bsRoot);
			showErrorDialog(R.string.msg_unmount_usb);
		}
	}

	/**
	 * 生成二维码，并显示出来
	 */
	private void encodeBarcode() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// No colors, margin or error level are passed here, and encode(null) adds no logo.
				encoder = new BarcodeEncoder(this, intent, displaySize, true);
				Bitmap bitmap = encoder.encode(null);
				if (bitmap == null) {
					Log.w(TAG, "Could not encode barcode");
					showErrorDialog(R.string.msg_encode_contents_failed);
					encoder = null;
				} else {
					qrImageView.setImageBitmap(bitmap);
					// 保存二维码
					saveBitmap(bitmap, encoder.getContents());
					Log.i(TAG,"displayContents:"+ encoder.getDisplayContents()+
							", contents:"+encoder.getContents()+
							", title:"+encoder.getTitle());
				}
			} catch (WriterException e) {
				Log.w(TAG, "Could not encode barcode", e);
				showErrorDialog(R.string.msg_encode_contents_failed);
				encoder = null;
			}
		}
	}

	@Override
	protected void initViews() {
		titleView.setText("制作完成");
		homeButton.setText("返回主页");
		actionButton.setText("返回主页");
		findViewById(R.id.share_weixin_timeline_btn).setOnClickListener(this);
		findViewById(R.id.share_weixin_friend_btn).setOnClickListener(this);
		findViewById(R.id.share_weibo_btn).setOnClickListener(this);
		findViewById(R.id.share_other_btn).setOnClickListener(this);
		qrImageView = (ImageView) findViewById(R.id.imageQRcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin_friend_btn:
			// A component target opens that app's share screen directly. The string form passes a
			// package name, and null leaves the choice to the system.
			ComponentName name = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			ShareUtils.shareImage(this, fileUri, name);
			break;
		case R.id.share_weixin_timeline_btn:
			ComponentName name2 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
			ShareUtils.shareImage(this, fileUri, name2);
			break;
		case R.id.share_weibo_btn:
			ShareUtils.shareImage(this, fileUri, "com.sina.weibo");
			break;
		case R.id.share_other_btn:
			ShareUtils.shareImage(this, fileUri, (String) null);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager manager = (WindowManager) this
				.getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		// 获取屏幕宽和高
		int width = display.getWidth();
		int height = display.getHeight();
		displaySize = width >= height ? height : width;
		// Shorter screen side times 7/8, so 1080 gives 945. The same value sizes the decoded file
		// image below.
		displaySize = displaySize * 7 / 8;
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			setContentView(R.layout.encode_main);
			String action = intent.getAction();
			// 如果是分享来的，或者是自己生成二维码，就直接生成，否则，就显示制作的结果；
			if ("com.oblevex.qrcodeproducer.ENCODE".equals(action)
					|| Intent.ACTION_SEND.equals(action)) {
			} else {
				contents = getIntent().getExtras().getString("com.oblevex.qrcodeproduce.KEY_SHARE");
				fileUri = "file://" + contents;
				if (contents != null) {
					shouldEncodeOnResume = false;
					try {
						// The saved file is decoded and scaled to displaySize before it is shown.
						// A read failure shows msg_file_unreadable.
						FileInputStream in = new FileInputStream(contents);
						qrImageView
								.setImageBitmap(ShareUtils.scaleBitmap(
										BitmapFactory
												.decodeStream(in), displaySize));
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
						showErrorDialog(R.string.msg_file_unreadable);
					}
				}
			}
		}
		// 显示广告
		AppHelper app = new AppHelper(this);
		app.bindAdView(R.id.ad_layout);
		app.showScreenAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldEncodeOnResume)
			encodeBarcode();
	}
}
