package com.oblevex.qrcodeproducer.support;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A convenient OnCancelListener and OnClickListener, which finishes an activity when the
 * user presses cancel or responds to an alert.
 *
 */
public final class FinishOnDismissListener implements
    DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener {
  /**
   * The activity finished by both callbacks.
   */
  private final Activity activity;

  public FinishOnDismissListener(Activity activity) {
    this.activity = activity;
  }

  private void finishActivity() {
    activity.finish();
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    finishActivity();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Any button index finishes the activity, the same as cancel.
    finishActivity();
  }
}
