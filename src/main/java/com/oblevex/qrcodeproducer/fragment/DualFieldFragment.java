/*
 * Collects two text values and one of three type choices from views on the host activity and packs
 * them into a Bundle. onCreateView only inflates the layout. The views are looked up on the
 * activity in onStart, so buildBundle works only after onStart has run.
 */
package com.oblevex.qrcodeproducer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblevex.qrcodeproducer.R;

public class DualFieldFragment extends InputFragment implements
        RadioGroup.OnCheckedChangeListener {
    private EditText contentInput;
    private EditText secondInput;
    private RadioGroup typeGroup;
    /**
     * Code stored under KEY_VALUE3: 1, 2 or 3 for the default, product and ISBN buttons. It starts
     * at 1 to match the default button.
     */
    private int selectedType;

    public DualFieldFragment() {
        this.selectedType = 1;
    }

    private void bindViews() {
        this.contentInput = (EditText) getActivity().findViewById(
                R.id.dual_content_input);
        this.secondInput = (EditText) getActivity().findViewById(
                R.id.dual_second_field);
        this.typeGroup = ((RadioGroup) getActivity().findViewById(
                R.id.dual_type_group));
        // The listener is attached before the default button is checked, so the type is back to 1
        // after every start.
        this.typeGroup.setOnCheckedChangeListener(this);
        ((RadioButton) getActivity().findViewById(R.id.dual_radio_default))
                .setChecked(true);
    }

    @Override
    public Bundle buildBundle() {
        String str1 = this.contentInput.getText().toString();
        String str2 = this.secondInput.getText().toString();
        Bundle localBundle = new Bundle();
        // The type code 6 is fixed for this fragment. Both strings are stored as typed, empty
        // strings included.
        localBundle.putInt("com.oblevex.qrcodeproduce.KEY_TYPE", 6);
        localBundle.putString("com.oblevex.qrcodeproduce.KEY_VALUE1", str1);
        localBundle.putString("com.oblevex.qrcodeproduce.KEY_VALUE2", str2);
        localBundle.putInt("com.oblevex.qrcodeproduce.KEY_VALUE3", this.selectedType);
        return localBundle;
    }

    @Override
    public void onCheckedChanged(RadioGroup group,
            int checkedId) {
        switch (checkedId) {
        case R.id.dual_radio_default:
            this.selectedType = 1;
            break;
        case R.id.dual_radio_product:
            this.selectedType = 2;
            break;
        case R.id.dual_radio_isbn:
            this.selectedType = 3;
            break;
        // Unknown ids keep the previous type.
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.dual_field_fragment, paramViewGroup,
                false);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindViews();
    }
}
