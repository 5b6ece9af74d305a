/*
 * Contact form whose fields become a Bundle for the QR producer and can be refilled from one.
 * onCreateView inflates the form, and onStart resolves the EditTexts and wires the import button
 * and the compatibility text, so buildBundle and restoreInputs need onStart to have run first. The
 * import itself is handed to the host activity through OnImportContactListener, which onAttach
 * requires. The compatibility text opens a CompatibilityDialog.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.support.ContactKeys;
import com.oblevex.qrcodeproducer.support.ShareUtils;

import java.util.ArrayList;
import java.util.Collection;

public class ContactFragment extends InputFragment implements View.OnClickListener {

	private OnImportContactListener listener;

	private EditText nameEdit;

	private EditText phoneEdit;

	private EditText secondaryPhoneEdit;

	private EditText postalEdit;

	private EditText urlEdit;

	private EditText titleEdit;

	private EditText emailEdit;

	private EditText companyEdit;

	private EditText notesEdit;

	/**
	 * Views are looked up through the activity rather than this fragment's own view, so the form
	 * must already be attached to the activity's hierarchy. This runs on every onStart and rebinds
	 * the same views each time.
	 */
	private void bindViews() {
		nameEdit = (EditText) getActivity().findViewById(R.id.value_name);
		phoneEdit = (EditText) getActivity().findViewById(R.id.primary_phone);
		postalEdit = (EditText) getActivity().findViewById(R.id.postal);
		titleEdit = (EditText) getActivity().findViewById(R.id.jobTitle);
		emailEdit = (EditText) getActivity().findViewById(R.id.primary_email);
		secondaryPhoneEdit = (EditText) getActivity().findViewById(
				R.id.secondary_phone);
		companyEdit = (EditText) getActivity().findViewById(R.id.company);
		urlEdit = (EditText) getActivity().findViewById(R.id.url);
		notesEdit = (EditText) getActivity().findViewById(R.id.remark);
		getActivity().findViewById(R.id.import_from_contact)
				.setOnClickListener(this);
		TextView compTextView = (TextView) getActivity().findViewById(
				R.id.compatibility_information);
		compTextView.setOnClickListener(this);
		// Html.fromHtml turns the u tags into an underline span, so the text reads as a link.
		compTextView.setText(Html.fromHtml("<u>兼容说明</u>"));
	}

	@Override
	public Bundle buildBundle() {
		Bundle bundle = new Bundle();
		// Type 3 tags the bundle as a contact; TypedInputFragment uses 1, 2 and 4, and
		// ValueFragment uses 5.
		bundle.putInt("com.oblevex.qrcodeproduce.KEY_TYPE", 3);
		String name = nameEdit.getText().toString();
		// An empty name leaves the name key out of the bundle, while every other field is stored
		// even when empty, so readers must allow for an absent name.
		if (null != name && name.length() > 0) {
			bundle.putString("name", ShareUtils.normalize(name));
		}

		String email = emailEdit.getText().toString();
		// Only the first email key and the first two phone keys are filled; the third keys in
		// ContactKeys stay unset.
		bundle.putString(ContactKeys.emailKeys[0], ShareUtils.normalize(email));

		String primaryPhone = phoneEdit.getText().toString();
		String secondPhone = secondaryPhoneEdit.getText().toString();
		bundle.putString(ContactKeys.phoneKeys[0], ShareUtils.normalize(primaryPhone));
		bundle.putString(ContactKeys.phoneKeys[1], ShareUtils.normalize(secondPhone));

		bundle.putString("postal",
				ShareUtils.normalize(postalEdit.getText().toString()));
		bundle.putString("company",
				ShareUtils.normalize(companyEdit.getText().toString()));
		bundle.putString("job_title",
				ShareUtils.normalize(titleEdit.getText().toString()));
		bundle.putString("URL_KEY",
				ShareUtils.normalize(urlEdit.getText().toString()));
		bundle.putString("notes",
				ShareUtils.normalize(notesEdit.getText().toString()));
		return bundle;
	}

	@Override
	public void restoreInputs(Bundle state) {
		super.restoreInputs(state);
		// A null state leaves the fields as they are once the base method has run.
		if (state == null) {
			return;
		}
		String name = state.getString("name");
		Collection<String> emails = new ArrayList<String>(
				ContactKeys.emailKeys.length);
		for (int i = 0; i < ContactKeys.emailKeys.length; i++) {
			String email = state.getString(ContactKeys.emailKeys[0]);
			emails.add(email);
		}
		Collection<String> phones = new ArrayList<String>(
				ContactKeys.phoneKeys.length);
		for (int i = 0; i < ContactKeys.phoneKeys.length; i++) {
			String phone = state.getString(ContactKeys.phoneKeys[i]);
			phones.add(phone);
		}
		String postal = state.getString("postal");
		String company = state.getString("company");
		String jobTitle = state.getString("job_title");
		String url = state.getString("URL_KEY");
		String notes = state.getString("notes");

		// getString gives null for a key the bundle lacks, for example the name of a bundle built
		// from an empty name field.
		nameEdit.setText(name);
		emailEdit.setText(state.getString(ContactKeys.emailKeys[0]));
		phoneEdit.setText(state.getString(ContactKeys.phoneKeys[0]));
		secondaryPhoneEdit.setText(state.getString(ContactKeys.phoneKeys[1]));
		postalEdit.setText(postal);
		companyEdit.setText(company);
		titleEdit.setText(jobTitle);
		urlEdit.setText(url);
		notesEdit.setText(notes);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			listener = (OnImportContactListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImporContactListener");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The host activity gets the import; onAttach already checked that it implements the
		// listener.
		case R.id.import_from_contact:
			listener.onImportContact();
			break;
		case R.id.compatibility_information:
			Dialog dialog = new CompatibilityDialog(this, getActivity());
			// Besides the got-it button, a back press or a touch outside the dialog also closes
			// it.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		default:
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.contact_form, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binding here rather than in onCreateView works because by onStart the inflated view is
		// in the activity hierarchy.
		bindViews();
	}
}
