package com.oblevex.qrcodeproducer.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.R;

/**
 * 
 * Input form for the text, URL and phone codes.
 * 
 */
public class TypedInputFragment extends InputFragment {

	/**
	 * The text edit box that contains the text encoded in the QR.
	 */
	private EditText editText;

	/**
	 * The text view displaying the max length that could be entered in the edit
	 * text.
	 */
	TextView countView;

	/**
	 * The format of the text to show the count of the user characters.
	 */
	String countFormat;

	/**
	 * The id of the selected code type.
	 */
	private int selectedPosition = -1;

	/**
	 * Written as KEY_TYPE. selectType sets 1, 2 or 4, and it stays 0 until a handled id is
	 * selected.
	 */
	private int contentType = 0;

	int charCount = 0;

	/**
	 * One watcher per fragment. It writes charCount and countView back on this fragment.
	 */
	TextWatcher watcher = new CountingTextWatcher(this);

	private void bindViews() {
		countView = (TextView) getActivity().findViewById(R.id.count);
		editText = (EditText) getActivity().findViewById(R.id.input_text);
	}

	@Override
	public Bundle buildBundle() {
		Bundle result = new Bundle();
		String value =  editText.getText().toString();
		result.putInt("com.oblevex.qrcodeproduce.KEY_TYPE", contentType);
		result.putString("com.oblevex.qrcodeproduce.KEY_VALUE1", value);
		return result;
	}

	/**
	 * Sets the selected type of the 2d codes.
	 * 
	 * @param selectedId
	 *            the type id.
	 */
	public void selectType(int selectedId) {
		// Kept even when no case matches, and this is what onSaveInstanceState saves.
		selectedPosition = selectedId;
		switch (selectedId) {
		case R.id.headline_contact:
			this.contentType = 1;
			editText.setHint(R.string.text_hint);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			// Only this type counts characters. countFormat must be set before the first edit
			// reaches the watcher.
			editText.addTextChangedListener(watcher);
			countFormat = getResources().getString(R.string.remained_count);
			// Shows the last charCount, so selecting this type again shows the previous count.
			String remainedCount = String.format(countFormat, charCount);
			countView.setText(remainedCount);
			break;
		case R.id.headline_barcode:
			this.contentType = 2;
			editText.setHint(R.string.url_hint);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			countView.setText(R.string.max_count);
			break;
		case R.id.headline_text:
			this.contentType = 4;
			editText.setHint(R.string.phone_hint);
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			countView.setText(R.string.max_count_phone);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the selection across recreation.
		if (savedInstanceState != null)
			this.selectedPosition = savedInstanceState.getInt("position");
		return inflater.inflate(R.layout.text_form, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", selectedPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindViews();
		// Arguments win over saved state, and saved state wins over the default. Arguments without
		// "position" give 0, which matches no case.
		Bundle args = getArguments();
		if (args != null) {
			selectType(args.getInt("position"));
		} else if (selectedPosition != -1) {
			selectType(selectedPosition);
		} else {
			selectType(R.id.headline_contact);
		}
	}

}
