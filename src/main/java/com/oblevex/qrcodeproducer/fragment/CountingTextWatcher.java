/*
 * Keeps TypedInputFragment's character count label current. Each edit's new text is remembered,
 * then its length is formatted into the owner's count view.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CountingTextWatcher implements TextWatcher {
	CountingTextWatcher(TypedInputFragment owner) {
		this.owner = owner;
	}

	final TypedInputFragment owner;

	CharSequence lastText;

	@Override
	public void afterTextChanged(Editable s) {
		// lastText is already set here, since onTextChanged precedes afterTextChanged. Typing "ab"
		// fills the format with 2.
		owner.charCount = lastText.length();
		String remainder = String.format(owner.countFormat, owner.charCount);
		owner.countView.setText(remainder);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}
}
