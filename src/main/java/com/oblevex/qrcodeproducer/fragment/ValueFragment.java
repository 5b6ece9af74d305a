/*
 * Two-field input form whose buildBundle stores both entries as type 5. As in the other forms,
 * views are bound in onStart through the activity, so buildBundle needs onStart to have run first.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblevex.qrcodeproducer.R;

public class ValueFragment extends InputFragment{


	private EditText firstEdit ;

	private EditText secondEdit;

	private void bindViews() {
		firstEdit = (EditText) getActivity().findViewById(R.id.input_first);
		secondEdit = (EditText) getActivity().findViewById(R.id.input_second);
	}

	@Override
	public Bundle buildBundle() {
		String value1 = firstEdit.getText().toString();
		String value2 = secondEdit.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putInt("com.oblevex.qrcodeproduce.KEY_TYPE", 5);
		// Both values are stored as typed, empty strings included, unlike ContactFragment, which
		// passes its fields through ShareUtils.normalize.
		bundle.putString("com.oblevex.qrcodeproduce.KEY_VALUE1", value1);
		bundle.putString("com.oblevex.qrcodeproduce.KEY_VALUE2", value2);
		return bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.value_form, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindViews();
	}

	
}
