/*
 * ButterKnife binding for GenericError: finds the errorMessageTxt view, stores it in txtError, and
 * clears that field on unbind.
 */
package com.taldavel.endesapt.controller.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class GenericError_ViewBinding implements Unbinder {
  public GenericError target;

  @UiThread
  public GenericError_ViewBinding(GenericError target) {
    // Uses the window's decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenericError_ViewBinding(GenericError target, View source) {
    this.target = target;

    target.txtError = Utils.findRequiredViewAsType(source, R.id.errorMessageTxt, "field 'txtError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericError target = this.target;
    // A null target marks the bindings as cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtError = null;
  }
}
