/*
 * Feedback form opened from the offer page's title bar. onCreate inflates a layout looked up by
 * name in the host package, and bindViews finds each view the same way and labels three reason
 * buttons tagged 0, 1 and 2. On submit, the tag of the checked button and a JSON summary of app,
 * device and network data go to ReportTask, and the activity closes without waiting for the
 * result.
 */
package android.ad.appoffer;

import android.advert.AdUtils;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportActivity extends Activity implements View.OnClickListener{

	EditText messageInput;
	Button submitButton;
	Button cancelButton;
	RadioGroup reasonGroup;
	
	int selectedReason = 0;

	/**
	 * Returns a two-line label: the title keeps the button's style, and the spans restyle only the
	 * content after the newline, in grey.
	 */
	private SpannableStringBuilder buildReasonText(String title,String content){
		SpannableStringBuilder sn = new SpannableStringBuilder(title);
		sn.append("\n");
		// The content starts after the title and the newline, e.g. a two-character title gives
		// start 3.
		int start = sn.length();
		sn.append(content);
		int end = sn.length();
		// Both overrides set the text size to 14sp and do not call the superclass, so measuring
		// and drawing use that size.
		ScaleXSpan txtSpan = new ScaleXSpan(0.8f){
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, ReportActivity.this.getResources().getDisplayMetrics()));
			}
			@Override
			public void updateMeasureState(TextPaint ds) {
				ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, ReportActivity.this.getResources().getDisplayMetrics()));
			}
		};
		sn.setSpan(txtSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(89,89,89));
		sn.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sn;
	}
	
	private static String getImsi(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		String imsi = phoneMgr.getSubscriberId();
		// A null subscriber id is replaced by a fixed string, so the report always has an "imsi"
		// value.
		return ((imsi == null) ? "00000" : imsi);
	}
	
	private void bindViews(){
		// getIdentifier looks ids up by name in the host package's resources and returns 0 when
		// the name is absent.
		submitButton = (Button) findViewById(this.getResources().getIdentifier("submit", "id", getPackageName()));
		submitButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(this.getResources().getIdentifier("cancel", "id", getPackageName()));
		cancelButton.setOnClickListener(this);
		messageInput = (EditText) findViewById(this.getResources().getIdentifier("msg", "id", getPackageName()));
		reasonGroup = (RadioGroup) findViewById(this.getResources().getIdentifier("reason", "id", getPackageName()));
		RadioButton rb0 = (RadioButton) findViewById(this.getResources().getIdentifier("radio0", "id", getPackageName()));
		// The tags 0, 1 and 2 are the reason codes that onClick passes to ReportTask.
		rb0.setTag(0);
		rb0.setText(buildReasonText("安装后无积分","遇到软件下载安装后无积分的错误"));
		RadioButton rb1 = (RadioButton) findViewById(this.getResources().getIdentifier("radio1", "id", getPackageName()));
		rb1.setTag(1);
		rb1.setText(buildReasonText("无法下载","遇到软件无法完整下载的问题"));
		RadioButton rb2 = (RadioButton) findViewById(this.getResources().getIdentifier("radio2", "id", getPackageName()));
		rb2.setTag(2);
		rb2.setText(buildReasonText("其他","遇到其他问题"));
	}

	private String getAppVersion(){
		// Stays empty when the package lookup fails.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public String buildReportJson(){
		// A JSONException stops the remaining puts, and the fields added before it are still
		// returned.
		JSONObject json = new JSONObject();
		try {
			json.put("appVersion", getAppVersion());
			json.put("sdk", Build.VERSION.SDK);
			json.put("os",Build.VERSION.RELEASE);
			// Model and device name are joined without a separator.
			json.put("device",Build.MODEL + Build.DEVICE);
			json.put("SDKVer","2.0_R");
			json.put("appId", AdUtils.getAppId(this));
			json.put("adsId", AdUtils.getAdsId(this));
			json.put("wifi", AdUtils.isWifiEnabled(this));
			json.put("imsi", getImsi(this));
			json.put("message", messageInput.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == submitButton.getId()){
			View rb = findViewById(reasonGroup.getCheckedRadioButtonId());
			// The reason code is the tag of whichever radio button is checked.
			selectedReason = (Integer) rb.getTag();
			// The report is sent by ReportTask while this activity closes right away.
			ReportTask task = new ReportTask(this,selectedReason,buildReportJson());
			task.execute();
			finish();
		}else if(v.getId() == cancelButton.getId()){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is also found by name in the host package's resources.
		setContentView(this.getResources().getIdentifier("android_ad_report_layout", "layout", getPackageName()));
		bindViews();
	}
}
