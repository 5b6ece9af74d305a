/*
 * Row of six headline buttons that tells the host activity which one was clicked and highlights
 * it. onCreateView loads the two background colors from resources, and onStart binds the buttons
 * through the activity. Each click resets every button to the normal color before painting the
 * clicked one. The host must implement OnHeadlineSelectedListener, which onAttach enforces.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblevex.qrcodeproducer.R;

/**
 * 
 * Fragment that contains the buttons to select the headline.
 * 
 */
public class HeadlinesFragment extends Fragment implements View.OnClickListener{
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnHeadlineSelectedListener mCallback;

	private Button button1;

	private Button button2;

	private Button button3;

	private Button button4;

	private Button button5;

	private Button button6;

	/**
	 * The headline with normal background color.
	 */
	private int normalColor;

	/**
	 * The headline with selected background color.
	 */
	private int selectedColor;

	/**
	 * Buttons are looked up through the activity's hierarchy, so the headlines layout must be
	 * attached. The fragment is the listener for every button, and onClick tells them apart by
	 * view id.
	 */
	private void bindButtons() {
		button1 = (Button) getActivity().findViewById(R.id.headline_contact);
		button2 = (Button) getActivity().findViewById(R.id.headline_barcode);
		button3 = (Button) getActivity().findViewById(R.id.headline_sns);
		button4 = (Button) getActivity().findViewById(R.id.headline_text);
		button5 = (Button) getActivity().findViewById(R.id.headline_receipt);
		button6 = (Button) getActivity().findViewById(R.id.headline_mms);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
	}

	/**
	 * Needs bindButtons to have run, which holds for any click because the listeners are set
	 * there.
	 */
	private void resetButtonColors() {
		button1.setBackgroundColor(normalColor);
		button2.setBackgroundColor(normalColor);
		button3.setBackgroundColor(normalColor);
		button4.setBackgroundColor(normalColor);
		button5.setBackgroundColor(normalColor);
		button6.setBackgroundColor(normalColor);
	}

	/**
	 * button1 is looked up again here, so this works even before onStart has bound the buttons.
	 * selectedColor is only loaded in onCreateView, so that must have run.
	 */
	public void highlightFirstButton() {
		button1 = (Button) getActivity().findViewById(R.id.headline_contact);
		button1.setBackgroundColor(selectedColor);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {

		resetButtonColors();
		// The activity is told with the raw view id, such as R.id.headline_contact, before the
		// highlight changes.
		mCallback.onHeadlineSelected(v.getId());
		switch (v.getId()) {
		case R.id.headline_contact:
			button1.setBackgroundColor(selectedColor);
			break;
		case R.id.headline_barcode:
			button2.setBackgroundColor(selectedColor);
			break;
		case R.id.headline_sns:
			button3.setBackgroundColor(selectedColor);
			break;
		case R.id.headline_text:
			button4.setBackgroundColor(selectedColor);
			break;
		case R.id.headline_receipt:
			button5.setBackgroundColor(selectedColor);
			break;
		case R.id.headline_mms:
			button6.setBackgroundColor(selectedColor);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both colors are read before inflation, so they are ready by the time onStart binds the
		// buttons and clicks arrive.
		selectedColor = getResources().getColor(R.color.selected_head);
		normalColor = getResources().getColor(R.color.normal_head);
		return inflater.inflate(R.layout.headlines, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		bindButtons();
	}
}
