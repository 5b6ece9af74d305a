/*
 * Gives the app's screens a shared frame: a title bar with a title and two buttons, plus a content
 * area that holds each subclass's layout. Subclasses call setContentView with a layout id after
 * super.onCreate. The override then adds that layout to the frame and calls initViews, so lookups
 * in initViews can reach both the frame and the content.
 */
package com.oblevex.qrcodeproducer.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevex.qrcodeproducer.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    
    protected ViewGroup rootView;
    protected TextView titleView;
    protected Button homeButton, actionButton;
    
    protected abstract void initViews();
    
    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public abstract void onClick(View v);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and orientation are set before super.onCreate so they apply from the first layout.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_activity, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_head); // 标题
        actionButton = (Button) rootView.findViewById(R.id.btn_action);
        homeButton = (Button) rootView.findViewById(R.id.btn_head);
        homeButton.setOnClickListener(new FinishClickListener(this));
        // This is the View overload, not the overridden int version, so initViews does not run
        // here.
        setContentView(rootView);
    }

    @Override
    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // The inserted view takes the layout resource id as its own id.
        contentView.setId(layoutResID);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        ((LinearLayout) rootView.findViewById(R.id.ll_content)).addView(contentView, params);
        initViews();
    }
    
}
