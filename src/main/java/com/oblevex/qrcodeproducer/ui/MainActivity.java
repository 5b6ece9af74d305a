/*
 * Hosts the main QR creation screen: a headline fragment picks an input type, and the matching
 * input fragment is swapped into the input area. The encode button turns the current fragment's
 * bundle into a typed text payload or a contact bundle and sends it in an ENCODE intent. Importing
 * a contact opens the system picker; the picked URI is read through the contacts provider into a
 * bundle of escaped fields, which is pushed back into the current fragment. An AppHelper created
 * in onCreate drives ads, pause and resume sessions and the exit flow on back.
 */
package com.oblevex.qrcodeproducer.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.fragment.ContactFragment;
import com.oblevex.qrcodeproducer.fragment.DualFieldFragment;
import com.oblevex.qrcodeproducer.fragment.HeadlinesFragment;
import com.oblevex.qrcodeproducer.fragment.InputFragment;
import com.oblevex.qrcodeproducer.fragment.OnHeadlineSelectedListener;
import com.oblevex.qrcodeproducer.fragment.OnImportContactListener;
import com.oblevex.qrcodeproducer.fragment.TypedInputFragment;
import com.oblevex.qrcodeproducer.fragment.ValueFragment;
import com.oblevex.qrcodeproducer.support.AppHelper;
import com.oblevex.qrcodeproducer.support.ContactKeys;
import com.oblevex.qrcodeproducer.support.ShareUtils;

/**
 * 主窗口
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		OnImportContactListener, OnHeadlineSelectedListener {

	/**
	 * Created in onCreate; onPause, onResume, onKeyDown and onHeadlineSelected all call it, so
	 * they rely on onCreate having run.
	 */
	private AppHelper helper;

	/**
	 * Ad container found in onCreate; onHeadlineSelected binds it again on every switch.
	 */
	private View contentView;

	/**
	 * The input fragment now in the input area; set in onCreate, replaced on each headline choice,
	 * and read by encoding and contact import.
	 */
	private InputFragment currentFragment = null;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long lastBackPressTime = 0;

	// Show contact from import
	private void showContactBarcode(Uri uri) {
		Log.i("MainActivity", "Showing contact URI as barcode: " + uri);

		// Without a URI there is nothing to query, and the fragment is left unchanged.
		if (uri == null)
			return;

		ContentResolver resolver = getContentResolver();

		// Get the contact ID first.
		// Then use it to pull all info on the contact out of the
		// various
		// ContactsContract.Data rows.
		Cursor cursor;
		// A URI the provider rejects with IllegalArgumentException and a null cursor both end the
		// import quietly.
		try {
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor == null)
				return;
		} catch (IllegalArgumentException e) {
			return;
		}

		// Assigned inside the try so the cursor is closed in finally before the later queries run.
		String id;
		String name;
		boolean hasPhone;
		try {

			// An empty result returns at once; finally still closes the cursor.
			if (!cursor.moveToFirst()) {
				return;
			}

			id = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
			name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// HAS_PHONE_NUMBER is an integer column, so any value above 0 means at least one
			// number.
			hasPhone = cursor
					.getInt(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0;
		} finally {
			cursor.close();
		}

		// Collects escaped contact fields under the keys the input fragment restores from; null or
		// empty values are left out.
		Bundle bundle = new Bundle();

		if (name != null && name.length() > 0) {
			bundle.putString("name", ShareUtils.escape(name));
		}

		// Find and read out any interesting phone numbers.
		if (hasPhone) {
			// Selects phone rows whose CONTACT_ID equals the ID read above.
			Cursor phonesCursor = resolver
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ '=' + id, null, null);
			if (phonesCursor != null) {
				try {
					int index = phonesCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

					// Stores at most phoneKeys.length numbers, one per key in order; with three
					// keys and five numbers only the first three are kept. An empty number still
					// uses up its slot, since seen advances on every row.
					for (int seen = 0; phonesCursor.moveToNext()
							&& seen < ContactKeys.phoneKeys.length; seen++) {
						String number = phonesCursor.getString(index);
						if (number != null && number.length() > 0) {
							bundle.putString(ContactKeys.phoneKeys[seen],
									ShareUtils.escape(number));
						}
					}
				} finally {
					phonesCursor.close();
				}
			}
		}

		// Address
		Cursor postalCursor = resolver
				.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
								+ '=' + id, null, null);
		if (postalCursor != null) {
			try {
				// Only the first postal row is read, so a contact with several addresses yields
				// one.
				if (postalCursor.moveToNext()) {
					String postal = postalCursor
							.getString(postalCursor
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));

					if (postal != null && postal.length() > 0) {
						bundle.putString("postal",
								ShareUtils.escape(postal));
					}
				}
			} finally {
				postalCursor.close();
			}
		}

		// Find and read out any interesting e-mail addresses.
		Cursor emailCursor = resolver
				.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ '=' + id, null, null);
		if (emailCursor != null) {
			try {
				int index = emailCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

				// Same cap as for phones: addresses fill emailKeys in order, and an empty one
				// still uses up its slot.
				for (int seen = 0; emailCursor.moveToNext()
						&& seen < ContactKeys.emailKeys.length; seen++) {
					String email = emailCursor.getString(index);
					if (email != null && email.length() > 0) {
						bundle.putString(ContactKeys.emailKeys[seen],
								ShareUtils.escape(email));
					}
				}
			} finally {
				emailCursor.close();
			}
		}

		// Organization, website and note rows of the contact
		Uri uri1 = Uri.parse(ContactsContract.Contacts.CONTENT_URI + "/" + id + "/"
				+ ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
		// The URI built above lists every data row of this contact, whatever its kind; rows are
		// then sorted by MIME type.
		Cursor cursor1 = resolver.query(uri1, null, null, null, null);

		try {
		// If several rows share a kind, the last one read overwrites the earlier bundle entry.
		while (cursor1.moveToNext()) {
			String mimetype = cursor1.getString(cursor1
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (mimetype.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
				String company = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
				String jobTitle = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

				bundle.putString("company",
						ShareUtils.escape(company));
				bundle.putString("job_title",
						ShareUtils.escape(jobTitle));

			} else if (mimetype.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
				String data1 = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.Data.DATA1));
				bundle.putString("URL_KEY",
						ShareUtils.escape(data1));
			} else if (mimetype.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
				String data1 = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.Data.DATA1));
				bundle.putString("notes",
						ShareUtils.escape(data1));
			} else {
				// Rows of any other kind are only printed to standard output and never reach the
				// bundle.
				String data1 = cursor1.getString(cursor1
						.getColumnIndex(ContactsContract.Data.DATA1));
				System.out.println("else-->data1==" + data1 + ", mimetype="
						+ mimetype);
			}

		}// while
		} finally {
			cursor1.close();
		}

		// 恢复画面
		currentFragment.restoreInputs(bundle);
	}

	// Starts the encoder with the contact bundle.
	private void encodeContact(Bundle contactBundle) {

		// Sends the whole fragment bundle as the contact data; the receiving activity is found by
		// this action string, not by class.
		Intent intent = new Intent("com.oblevex.qrcodeproducer.ENCODE");
		// With this flag the launched screen is cleared when the task is reset from the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("ENCODE_TYPE", "CONTACT_TYPE");
		intent.putExtra("ENCODE_DATA", contactBundle);
		intent.putExtra("ENCODE_FORMAT",
				BarcodeFormat.QR_CODE.toString());
		startActivity(intent);
	}

	// Starts the encoder with the given type and text data.
	private void encodeText(String type, String data) {

		Intent intent = new Intent("com.oblevex.qrcodeproducer.ENCODE");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("ENCODE_TYPE", type);
		// Unlike encodeContact, the data is one string already formatted for its type by the
		// caller.
		intent.putExtra("ENCODE_DATA", data);
		intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
		startActivity(intent);

	}

	/**
	 * All three buttons route to this activity's onClick, which switches on the view ID.
	 */
	private void bindClickListeners() {
		findViewById(R.id.btn_saved).setOnClickListener(this);
		findViewById(R.id.btn_encode).setOnClickListener(this);
		findViewById(R.id.btn_setting).setOnClickListener(this);
	}

	/**
	 * Picks the payload by the KEY_TYPE integer: 1 and 2 send KEY_VALUE1 as text, 3 sends the
	 * whole bundle as a contact, 4 a phone number, 5 an SMS and 6 a WIFI string. Any other type
	 * sends nothing.
	 */
	private void encodeSavedType() {
		Bundle bundle = currentFragment.buildBundle();

		switch (bundle.getInt("com.oblevex.qrcodeproduce.KEY_TYPE")) {
		case 1:
			String text = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE1");
			encodeText("TEXT_TYPE", text);
			break;
		case 2:
			String mail = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE1");
			encodeText("TEXT_TYPE", mail);
			break;
		case 3:
			encodeContact(bundle);
			break;
		case 4:
			String phone = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE1");
			encodeText("PHONE_TYPE", phone);
			break;
		case 5:
			String smsNumber = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE1");
			String message = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE2");
			// Example: number 12345 and message hi give 12345:hi.
			encodeText("SMS_TYPE", smsNumber + ":" + message);
			break;
		case 6:
			String wifiName = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE1");
			String wifiPsw = bundle.getString("com.oblevex.qrcodeproduce.KEY_VALUE2");
			// KEY_VALUE3 picks the security tag: 1 gives WPA, 2 gives WEP, anything else omits the
			// T field. Example: name Home, password abc and type 1 give WIFI:S:Home;P:abc;T:WPA;
			int encryType = bundle.getInt("com.oblevex.qrcodeproduce.KEY_VALUE3");
			if (encryType == 1) {
				encodeText("TEXT_TYPE", "WIFI:S:" + wifiName
						+ ";P:" + wifiPsw + ";T:WPA;");
			} else if (encryType == 2) {
				encodeText("TEXT_TYPE", "WIFI:S:" + wifiName
						+ ";P:" + wifiPsw + ";T:WEP;");
			} else {
				encodeText("TEXT_TYPE", "WIFI:S:" + wifiName
						+ ";P:" + wifiPsw);
			}
			break;
		}
		
		
	}

	@Override
	public void onImportContact() {
		// 从电话簿导入
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Request code 1 is what onActivityResult matches to send the picked URI to
		// showContactBarcode.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onHeadlineSelected(int position) {
		// Binds the ad view before every switch, before the headline_sns case below can hide it.
		helper.bindAdView(contentView);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// 根据当前的位置，创建不同的Fragment对象，在进行切换
		switch (position) {
		// position is a headline button ID, not an index. These three share TypedInputFragment, which
		// receives the ID as its "position" argument.
		case R.id.headline_contact:
		case R.id.headline_barcode:
		case R.id.headline_text: {
			// 这几种类型共用一个InputFragment，按位置区分
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			currentFragment = new TypedInputFragment();
			currentFragment.setArguments(bundle);
			break;
		}
		case R.id.headline_sns: {
			currentFragment = new ContactFragment();
			// Only this case changes the ad view's visibility here.
			contentView.setVisibility(View.GONE);
			break;
		}
		case R.id.headline_receipt: {
			currentFragment = new ValueFragment();
			break;
		}
		case R.id.headline_mms:{
			currentFragment = new DualFieldFragment();
			break;
		}
		}

		// 将得到的InputFragment使用Fragment管理器，切换到指定View位置
		if (currentFragment != null) {
			// currentFragment is set in onCreate, so this check passes after that; an ID with no
			// case commits the fragment already shown again.
			fragmentTransaction.replace(R.id.inputLayout, currentFragment);
			fragmentTransaction.commit();
		}
	}// onHeadlineSelected

	// 接收返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful pick with request code 1 is handled; cancelled picks and other codes
		// are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri contactUri = intent.getData();
				showContactBarcode(contactUri);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_saved:
			// 查看已保存
			intent = new Intent(this, SavedActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_encode:
			// 生成二维码
			encodeSavedType();
			break;
		case R.id.btn_setting:
			// 设置
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}// onClick

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The headlines fragment comes from the layout just set, so it can be found by ID at once;
		// its first button is highlighted to match the default input below.
		HeadlinesFragment headlinesFragment = (HeadlinesFragment) getSupportFragmentManager()
				.findFragmentById(R.id.headlines);
		headlinesFragment.highlightFirstButton();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// 输入面板的默认内容是文字输入框
		Bundle bundle = new Bundle();
		// The default fragment gets headline_contact as its position, the same arguments
		// onHeadlineSelected builds for that headline.
		bundle.putInt("position", R.id.headline_contact);
		currentFragment = new TypedInputFragment();
		currentFragment.setArguments(bundle);

		// Uses add here, while later switches in onHeadlineSelected use replace.
		fragmentTransaction.add(R.id.inputLayout, currentFragment);
		fragmentTransaction.commit();

		bindClickListeners();

		// requestAd runs before the ad view is found and bound below.
		helper = new AppHelper(this);
		helper.requestAd(); 
		
		contentView = findViewById(R.id.full_ad);
		helper.bindAdView(contentView);
		
	}// onCreate

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// If screen ads are on, back shows the exit ad instead. Otherwise two presses within
		// 2000 ms exit, and a slower press only shows the toast and restarts the window. Example:
		// presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms toast twice.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// While the helper reports an exit ad, each back press shows it and lastBackPressTime
			// is not touched.
			if (helper.isExitAdEnabled()) {
				helper.showExitAd();
			} else {
				// 再按一次提示退出，两次返回键间隔超过2秒则只提示

				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// The next 2000 ms window starts from this toast, not from the first press.
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// The helper is told the ad was dismissed before the activity finishes and the
					// process ends.
					helper.onAdDismissed();
					// 按两次快速退出：结束应用程序
					finish();
					System.exit(0);
				}
			}
			// Back is always consumed, so the default back handling never runs for it.
			res = true;
		} else {
			// 对于没有实现的事件，父类来处理
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the helper's session whenever the activity leaves the foreground; onResume
		// resumes it.
		helper.pauseSession();
	}

	@Override
	protected void onResume() {
		super.onResume();
		helper.resumeSession();
	}
}
