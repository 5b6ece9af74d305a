package com.oblevex.qrcodeproducer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Each form's buildBundle sets "com.oblevex.qrcodeproduce.KEY_TYPE" to say which form built it.
 * restoreInputs ignores the bundle unless a subclass overrides it.
 */
public abstract class InputFragment extends Fragment {
	/**
	 * 
	 * @return a bundle containing the data entered.
	 */
	public abstract Bundle buildBundle();

	/**
	 * Sets the view's fields to the given bundle.
	 */
	public void restoreInputs(Bundle state) {

	}
}
