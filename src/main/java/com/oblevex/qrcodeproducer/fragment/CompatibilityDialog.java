/*
 * Shows a styled dialog with the compatibility layout, and its got-it button dismisses it through
 * DismissClickListener. ContactFragment builds one, with itself as owner, when its compatibility
 * text is tapped.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.oblevex.qrcodeproducer.R;

class CompatibilityDialog extends Dialog {
	public CompatibilityDialog(ContactFragment owner, Context context) {
		super(context, R.style.Dialog_compatibility_information);
		this.owner = owner;
	}

	final ContactFragment owner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compatibility);
		View button = findViewById(R.id.got_it_button);
		button.setOnClickListener(new DismissClickListener(this));
	}
}
