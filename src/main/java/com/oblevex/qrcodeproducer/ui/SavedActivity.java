/*
 * Lists the image files in the QRCodeProducer folder on external storage and lets the user preview
 * them or delete them all. Scanning and deleting run on worker threads that share the items list
 * with the UI thread and report back through a Handler: message 1 after loading, message 2 after
 * deleting. handleMessage, on the UI thread, rebuilds the adapter or shows the empty view.
 * Clear-all goes through a confirmation dialog, then a progress dialog that message 2 dismisses.
 */
package com.oblevex.qrcodeproducer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.adapter.FileAdapter;
import com.oblevex.qrcodeproducer.model.SavedItem;
import com.oblevex.qrcodeproducer.support.AppHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已保存
 */
public class SavedActivity extends BaseActivity implements Handler.Callback,
		AdapterView.OnItemClickListener {

	/**
	 * Folder name under the external storage root that scanFiles reads.
	 */
	private final static String FILE_FOLDER = "QRCodeProducer";

	/**
	 * Created in onCreate with this activity as callback; worker tasks post to it so list updates
	 * happen on the UI thread.
	 */
	Handler handler;

	/**
	 * Preview size in pixels; onCreate replaces the default with 7/8 of the shorter screen side.
	 */
	int imageSize = 480;

	private ProgressDialog progressDialog;

	private SimpleDateFormat dateFormat;

	/**
	 * Raw list of SavedItem entries, filled by scanFiles and emptied by DeleteFilesTask, both off
	 * the UI thread.
	 */
	List items = new ArrayList();
	private ListView listView;

	private FileAdapter adapter;
	private TextView emptyView;

	private void loadFilesInBackground() {
		new Thread(new LoadFilesTask(this)).start();
	}

	/**
	 * Scan all files in FILE_FOLDER, add file items.
	 */
	final void scanFiles() {
		// Without mounted storage or the folder, items keeps its earlier contents and message 1
		// still shows them.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

		// check if folder exists
		File folder = new File(Environment.getExternalStorageDirectory(),
				FILE_FOLDER);
		if (!folder.exists() || !folder.isDirectory()) {
			return;
		}

		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}

		// Cleared only after every check passes, then refilled; subfolders are skipped. Dates use
		// the format set in onCreate, so onCreate must run first.
		items.clear();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				SavedItem item = new SavedItem();
				item.setName(files[i].getName());
				item.setPath(files[i].getAbsolutePath());
				item.setDate(dateFormat.format(files[i].lastModified()));
				items.add(item);
			}
		}
	}

	private void confirmClearAll() {
		AlertDialog dialog = new AlertDialog.Builder(this)//
				.setMessage("确定删除所有二维码？")
				.setPositiveButton("清空", new DeleteConfirmListener(this))
				.setNegativeButton("取消", null) //
				.create();
		dialog.show();
	}

	/**
	 * The progress dialog is assigned before the task starts, so message 2 finds it to dismiss.
	 */
	final void deleteAllFiles() {
		progressDialog = ProgressDialog.show(SavedActivity.this, null,
				"正在删除图片...");
		new Thread(new DeleteFilesTask(this)).start();
	}

	@Override
	protected void initViews() {
		titleView.setText("已保存二维码");
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("清空");
		actionButton.setOnClickListener(this);

		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}// 初始化view组件

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 2 dismisses progress, refreshes the old adapter and toasts, then falls into case
		// 1, which sees the emptied items and shows the empty view.
		case 2:
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			showToast("删除完成");
			// falls through to refresh the list
		case 1:
			if (items != null && items.size() != 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter = new FileAdapter(SavedActivity.this, items);
				listView.setAdapter(adapter);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		// Returning false lets the Handler also call its own handleMessage, which does nothing by
		// default.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action:
			confirmClearAll();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_saved);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Example: a 1080 by 1920 screen gives 1080, then 1080 * 7 / 8 = 945 pixels.
		imageSize = (screenWidth <= screenHeight) ? screenWidth : screenHeight;
		imageSize = imageSize * 7 / 8;

		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		handler = new Handler(this);

		// Started after handler and dateFormat exist, since the task uses both.
		loadFilesInBackground();
		AppHelper helper = new AppHelper(this);
		helper.bindAdView(R.id.full_ad);
	}// onCreate

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The same activity serves as the dialog's owner, for imageSize, and as its context.
		Dialog dialog = new QrPreviewDialog(
				this,
				this,
				((SavedItem) items.get(position)).getPath());
		// The preview closes on back or on a touch outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}// SavedActivity
