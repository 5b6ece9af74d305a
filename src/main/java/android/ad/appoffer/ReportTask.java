/*
 * Background task that submits a feedback report. doInBackground URL-encodes the content and sends
 * it, together with its type, as query parameters to a fixed endpoint. It counts as success when
 * AdUtils.getHttpEntity returns non-null. onPostExecute then shows a success or failure toast on
 * the activity.
 */
package android.ad.appoffer;

import android.advert.AdUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

class ReportTask extends AsyncTask<Void, Void, Boolean> {
	int type;
	String content;
	final ReportActivity activity;
	
	public ReportTask(ReportActivity a, int type, String content) {
		this.activity = a;
		this.type = type;
		this.content = content;
	}

	protected Boolean sendReport(Void... arg0) {
		// The single-argument URLEncoder.encode uses the platform's default character encoding.
		String message = URLEncoder.encode(content);
		String url = "http://client.adhost.example/json/push_report_error.jsp?type="
				+ type + "&message=" + message;
		return AdUtils.getHttpEntity( activity.getApplicationContext(), url) != null;
	}

	protected void showResult(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		if (isSuccess) {
			Toast.makeText(activity, "感谢您的反馈,我们会尽快处理.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "提交反馈失败，请稍后重试。", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... args) {
		return sendReport(args);
	}

	@Override
	protected void onPostExecute(Boolean isSuccess) {
		showResult(isSuccess);
	}

}
